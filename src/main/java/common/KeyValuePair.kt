package common

/**
 * A cached GAM native ad: its loader (key) and the ad (value), as AdManager.cacheGamNativeAd
 * queues them.
 */
typealias KeyValuePair = Pair<Any?, Any?>

val KeyValuePair.key: Any? get() = first

val KeyValuePair.value: Any? get() = second
