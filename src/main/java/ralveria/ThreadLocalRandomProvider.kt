package ralveria

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import random.RandomBase

class ThreadLocalRandomProvider : RandomBase() {
    override fun getRandom(): Random {
        // Belongs to the calling thread; do not share it across threads.
        return ThreadLocalRandom.current()
    }
}
