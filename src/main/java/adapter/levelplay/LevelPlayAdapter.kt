package adapter.levelplay

import android.content.Context
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import java.util.concurrent.ConcurrentHashMap

/**
 * The LevelPlay (ironSource) network's adapter as its listeners and show coroutines use it: its SSP
 * name (the "s2=" entry of the crackle_key meta-data holds its app key), the error conversions,
 * the native ad wrapper, and the impression callbacks waiting for their auction.
 */
class LevelPlayAdapter {

    val name: String = "2"

    /** A LevelPlay error with its code and message, as the publisher's listener gets it. */
    fun toAdsError(error: LevelPlayAdError): AdsError = AdsError(error.getErrorCode(), error.getErrorMessage())

    fun toAdError(error: LevelPlayAdError): AdsError = toAdsError(error)

    /** What is reported when LevelPlay gives no error of its own (no ad, or an exception). */
    fun defaultError(): AdsError = AdsError(-1, "LevelPlay ad not available")

    /** A loaded native ad with the texts the SDK's native views show. */
    fun nativeAdFor(nativeAd: LevelPlayNativeAd, context: Context): CrackleNativeAd =
        CrackleNativeAd(
            ad = nativeAd,
            name = name,
            headline = nativeAd.title,
            body = nativeAd.body,
            callToAction = nativeAd.callToAction,
            advertiser = nativeAd.advertiser,
            iconUri = nativeAd.icon?.uri
        )

    companion object {
        /** Impression callbacks by auction id; the impression listener runs and removes them. */
        val pendingCallbacks: MutableMap<String, () -> Unit> = ConcurrentHashMap()

        fun auctionCallbacks(): MutableMap<String, () -> Unit> = pendingCallbacks
    }
}

// The served LevelPlay release declares these as functions (getRevenue(), ...) in its Kotlin
// metadata; the listeners read them as properties.
val LevelPlayAdInfo.revenue: Double get() = getRevenue()
val LevelPlayAdInfo.auctionId: String get() = getAuctionId()
