package qc

import java.util.concurrent.atomic.AtomicInteger

/** Counts the requests in flight; tests wait until it is back to zero. */
object IdlingResourceCounter {
    private val counter = AtomicInteger()

    @JvmStatic
    val count: Int
        get() = counter.get()

    @JvmStatic
    fun increment() {
        counter.incrementAndGet()
    }

    @JvmStatic
    fun decrement() {
        counter.decrementAndGet()
    }
}
