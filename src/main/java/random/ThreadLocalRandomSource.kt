/*
 * Each thread gets its own java.util.Random, created the first time that thread reads random.
 */
package random

class ThreadLocalRandomSource : RandomBase() {
    val storage: ThreadLocal<java.util.Random> = ThreadLocal.withInitial { java.util.Random() }

    override val random: java.util.Random get() = storage.get()
}
