package ad.sdk

/**
 * The SSPs that SdkInitializer initialises again on every app call even when they are ready.
 */
object AdType {
    val sspNames: List<String> = listOf()
}
