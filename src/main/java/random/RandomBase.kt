/*
 * Final nextInt and nextFloat read the random getter on every call, so a subclass decides which
 * java.util.Random answers.
 */
package random

abstract class RandomBase : RandomSource() {
    final override fun nextInt(): Int = random.nextInt()

    final override fun nextFloat(): Float = random.nextFloat()

    abstract val random: java.util.Random
}
