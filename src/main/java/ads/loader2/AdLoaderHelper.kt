package ads.loader2

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd

/**
 * The Google Ad Manager network's adapter as its load coroutines and callbacks use it: its SSP
 * name, the ad request of a load, the native ad wrapper and the error a load that fails to start
 * reports.
 */
class AdLoaderHelper(val name: String = "1") {

    /**
     * The request of one load: the floor price (when positive) and the app id go with the
     * caller's extras to the network as its extras bundle.
     */
    fun buildRequest(revenue: Double, appId: String, bundle: Bundle): AdRequest {
        val extras = Bundle(bundle)
        if (revenue > 0) extras.putString("floor_price", revenue.toString())
        if (appId.isNotEmpty()) extras.putString("app_id", appId)
        return AdRequest.Builder().addNetworkExtrasBundle(AdLoaderHelper::class.java, extras).build()
    }

    companion object {
        fun defaultError(helper: AdLoaderHelper): AdsError = AdsError(-1, "${helper.name}: ad failed to load")

        /** A loaded native ad with the texts and images the SDK's native views show. */
        fun wrapNativeAd(helper: AdLoaderHelper, nativeAd: NativeAd, ctx: Context): CrackleNativeAd =
            CrackleNativeAd(
                ad = nativeAd,
                name = helper.name,
                headline = nativeAd.headline,
                body = nativeAd.body,
                callToAction = nativeAd.callToAction,
                starRating = nativeAd.starRating,
                store = nativeAd.store,
                advertiser = nativeAd.advertiser,
                iconUri = nativeAd.icon?.uri,
                iconDrawable = nativeAd.icon?.drawable
            )
    }
}
