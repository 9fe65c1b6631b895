package util.timing

/** The monotonic clock that the timings read, in nanoseconds. */
internal object NanoTimeSource {
    fun nanoTime(): Long = System.nanoTime()
}
