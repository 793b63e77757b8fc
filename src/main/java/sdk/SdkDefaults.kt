package sdk

/**
 * Defaults of the core ad SDK's stored data.
 */
object SdkDefaults {
    /** The platform a stats session comes from. */
    fun source(): String = "android"
}
