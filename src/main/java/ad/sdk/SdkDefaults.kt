package ad.sdk

/**
 * Defaults of the core ad SDK's pricing.
 */
object SdkDefaults {
    /** The weight an SSP without a threshold entry gets (a threshold's own default). */
    const val defaultWeight: Double = 0.5
}
