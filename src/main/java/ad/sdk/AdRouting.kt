/*
 * Extension functions on CoreConfig that decide whether and how an ad request goes out.
 * resolveSspValue and getSspWeight each map a numeric-string SSP name to one config field.
 * isPriceEligible multiplies the comma-separated entry count of the first by the second and tests
 * the product against a floor price. pickInHouseAd filters the shared in-house ad store under its
 * lock and draws one ad by weight, and showAd routes the config to a format-specific loader.
 */
package ad.sdk

import android.content.Context
import ads.loader.AdRequestLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import kotlin.math.ceil

// ── Extension functions for CoreConfig ────

fun CoreConfig.resolveSspValue(sspName: String): String {
    // Any name not listed falls back to adUnitId; name "8" yields an empty string when no
    // advertising id is known.
    return when (sspName) {
        "1" -> campaignId
        "2" -> sdkVersion
        "3" -> sessionToken
        "4" -> extraData
        "5" -> countryCode
        "6" -> label
        "7" -> footer
        "8" -> AdUtils.advertisingInfo.advertisingId ?: ""
        "11" -> fallbackKey
        "12" -> altKey
        else -> adUnitId
    }
}

fun CoreConfig.getSspWeight(sspName: String): Int {
    // Only the names that isPriceEligible checks get a configured weight; every other name counts
    // as 1.
    return when (sspName) {
        "1" -> minVersion
        "4" -> dailyLimit
        "6" -> maxVersion
        "11" -> fallbackWeight
        "12" -> altLimit
        else -> 1
    }
}

fun CoreConfig.isPriceEligible(sspName: String, floorPrice: Double): Boolean {
    val requiredPriceSpNames = listOf("1", "4", "6", "11", "12")
    // Names outside this list pass without a price check.
    if (!requiredPriceSpNames.contains(sspName)) return true

    val sspValue = resolveSspValue(sspName)
    val weight = getSspWeight(sspName)
    val bidCount = sspValue.count { it == ',' }.plus(1)

    // Entries are counted as commas plus one, so an empty value still counts as 1. The epsilon
    // keeps float error from raising the threshold: floor 0.07 gives 7.000000000000001, which ceil
    // alone would turn into 8, but with the epsilon it stays 7, and three entries of weight 3 give
    // 9 >= 7, which passes.
    return bidCount * weight >= ceil(floorPrice * 100 - 1e-9).toInt()
}

fun CoreConfig.pickInHouseAd(floorPrice: Double): AdRequestParams? {
    return try {
        val now = System.currentTimeMillis()
        // The store is read under its own lock so the filter sees a consistent list; the enabled
        // flag and channel check do not depend on the ad, so when they fail every ad is rejected.
        val validAds = synchronized(AdUtils.inHouseAdStore) {
            AdUtils.inHouseAdStore.ads.filter {
                AdUtils.advertisingInfo.inHouseEnabled == true &&
                        channelNames.contains("13") &&
                        (it.floorPrice >= floorPrice || it.floorPrice == 0.0) &&
                        adUnitId.contains(it.adUnitId) &&
                        it.startMillis < now &&
                        it.endMillis > now &&
                        !FrequencyCapper.isInHouseFrequencyCapped(it)
            }
        }

        if (validAds.isEmpty()) return null
        val totalWeight = validAds.sumOf { it.weight }
        // Weighted draw: with weights 1 and 3 the dice falls in [0,4), and 2.5 skips the first ad
        // (acc 1) and picks the second (acc 4). If every weight is 0, the dice is 0 and the first
        // ad is returned.
        val dice = Math.random() * totalWeight
        var acc = 0
        for (ad in validAds) {
            acc += ad.weight
            if (dice <= acc) return ad
        }
        null
    } catch (e: Throwable) {
        ErrorLogger.log(e.toString(), "GET_IN_HOUSE_INFO_EXCEPTION")
        null
    }
}

fun CoreConfig.showAd(context: Context) {
    // A null format sends nothing; each banner kind is passed as a one-element list to one of two
    // loaders.
    when (val adFormat = NewsCardAdapter.resolveFormat(placementId)) {
        is AdFormat2.AB,
        is AdFormat2.B,
        is AdFormat2.CB,
        is AdFormat2.LB,
        is AdFormat2.LeB,
        is AdFormat2.RB,
            -> CrackleAdView.adLoader.loadAd(context, listOf(adFormat), this)

        is AdFormat2.AU,
        is AdFormat2.CU,
        is AdFormat2.LU,
        is AdFormat2.LeU,
        is AdFormat2.RU,
        is AdFormat2.U,
            -> AdRequestLoader.loadBannerAd(context, listOf(adFormat), this)

        is AdFormat2.N -> AdRequestLoader.loadNativeAd(context, this)
        is AdFormat2.AO -> CrackleAppOpenAd.sdkHelper.loadAppOpenAd(context, this) // App Open
        is AdFormat2.I -> CrackleInterstitialAd.load(context, this) // Interstitial
        is AdFormat2.R -> CrackleRewardedAd.requestRewardedAd(context, this) // Rewarded
        is AdFormat2.RI -> CrackleRewardedInterstitialAd.requestRewardedInterstitialAd(context, this) // Rewarded Interstitial
        null -> Unit
    }
}
