/*
 * Supplies RandomBase with the calling thread's ThreadLocalRandom, fetched anew on every read.
 */
package ralveria

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import random.RandomBase

class ThreadLocalRandomProvider : RandomBase() {
    override val random: Random get() {
        return ThreadLocalRandom.current()
    }
}
