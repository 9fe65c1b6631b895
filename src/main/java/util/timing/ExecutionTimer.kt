/*
 * Runs a block between two NanoTimeSource readings and turns the difference into fractional
 * milliseconds; measureDetailed also returns the block's result.
 */
package util.timing

/** Times a block of code; durations are in milliseconds. */
fun <T> measureMillis(code: () -> T): Double = measure(code).second

fun <T> measureDetailed(code: () -> T): Pair<T, Double> = measure(code)

private fun <T> measure(function: () -> T): Pair<T, Double> {
    val startNanos = NanoTimeSource.nanoTime()
    val result = function()
    val endNanos = NanoTimeSource.nanoTime()
    // Dividing by a Double keeps the fraction: 2_500_000 ns gives 2.5.
    val durationMillis = (endNanos - startNanos) / 1_000_000.0
    return result to durationMillis
}
