package pricing

/**
 * The floor price an SSP is asked for: at least the configured minimum, the SSP's historical
 * average and the cached bid to beat; at most the unit's maximum when one is set (and never below
 * the minimum).
 */
object ComparatorFactory {
    fun priceFor(minimum: Double, average: Double, bidToBeat: Double, maximum: Double): Double {
        val floor = maxOf(minimum, average, bidToBeat)
        return if (maximum > 0.0) minOf(floor, maxOf(maximum, minimum)) else floor
    }
}
