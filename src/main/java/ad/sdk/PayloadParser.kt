package ad.sdk

/**
 * Finds the SDK's settings payload in a GAM response's text (AdManager.handleGamAdUnit). The
 * payload is "KEY:DATA"; its data is hidden and is not decoded here (AdUtils.decode gives "").
 */
object PayloadParser {
    fun extract(content: String): String? = content.takeIf { it.isNotEmpty() }

    fun split(payload: String): Pair<String, String> = NewsCardAdapter.parseKeys(payload)
}
