package ad.sdk

/**
 * Reads the SDK's publisher key.
 */
object NewsCardAdapter {
    /**
     * Splits a publisher key "APP_ID:API_KEY" into (APP_ID, API_KEY); a key without the colon
     * gives an empty part, which the callers treat as a missing key.
     */
    fun parseKeys(publisherKey: String): Pair<String, String> =
        Pair(publisherKey.substringBefore(":", ""), publisherKey.substringAfter(":", ""))
}
