/*
 * Declares the int and float contract for random sources, with a shared DEFAULT and PROVIDER in
 * the companion.
 */
package random

import java.io.Serializable

import ralveria.ThreadLocalRandomProvider

abstract class RandomSource {
    abstract fun nextInt(): Int
    abstract fun nextFloat(): Float

    /**
     * Has no fields of its own, so serializing it stores no state, and each call goes to PROVIDER.
     */
    class SerializableRandomSource : RandomSource(), Serializable {
        override fun nextFloat(): Float = PROVIDER.nextFloat()

        override fun nextInt(): Int = PROVIDER.nextInt()
    }

    companion object {
        val DEFAULT: SerializableRandomSource = SerializableRandomSource()

        // Platform implementation that DEFAULT delegates to
        val PROVIDER: RandomSource = ThreadLocalRandomProvider()
    }
}
