package ad.sdk

import tech.jalvalor.core_sdk.core.AdFormat2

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

    /**
     * The ad format an ad unit's placement id names (AdFormat2.name); sized formats get no size
     * (0), and a name that is no format gives null.
     */
    fun resolveFormat(placementId: String): AdFormat2? = when (placementId) {
        "B" -> AdFormat2.B()
        "U" -> AdFormat2.U()
        "LB" -> AdFormat2.LB()
        "LU" -> AdFormat2.LU()
        "LeB" -> AdFormat2.LeB
        "LeU" -> AdFormat2.LeU
        "RB" -> AdFormat2.RB
        "RU" -> AdFormat2.RU
        "AB" -> AdFormat2.AB(0)
        "AU" -> AdFormat2.AU(0)
        "CB" -> AdFormat2.CB(0, 0)
        "CU" -> AdFormat2.CU(0, 0)
        "N" -> AdFormat2.N
        "AO" -> AdFormat2.AO
        "I" -> AdFormat2.I
        "R" -> AdFormat2.R
        "RI" -> AdFormat2.RI
        else -> null
    }
}
