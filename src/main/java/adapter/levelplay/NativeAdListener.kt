/*
 * Bridges LevelPlay native ad events to the core SDK's publisher listener. A load caches the ad
 * built by adapter.nativeAdFor in AdManager with a CrackleAd holding its CPM, reports revenue and
 * notifies the publisher. Failures always reach the publisher, with a default error when none is
 * given. Impressions here go straight to onImpression instead of through the auction callback map.
 */
package adapter.levelplay

import android.content.Context
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class NativeAdListener(
    private val listener: CrackleAdViewAdListener,
    private val onImpression: () -> Unit,
    private val adapter: LevelPlayAdapter,
    private val context: Context,
    private val format: AdFormat,
    private val floorPrice: Int,
    private val configId: String,
    private val onRevenue: (Double) -> Unit
) : LevelPlayNativeAdListener {

    override fun onAdLoaded(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        // Return an error if no ad was given by IronSource
        nativeAd ?: run {
            listener.onAdFailedToLoad(adapter.defaultError())
            return
        }

        // Determine CPM
        val cpm = adInfo?.revenue?.let { it * 1000 } ?: 0.0

        // Create core ad
        val ad = CrackleAd(cpm, 0, 0)

        // Cache it
        AdManager.cacheAd(
            context = context.applicationContext,
            sspName = adapter.name,
            adType = format,
            data = adapter.nativeAdFor(nativeAd, context),
            expirationTime = floorPrice.takeIf { it > 0 } ?: 55,
            adUnitId = configId,
            adStatus = ad
        )

        // Report revenue
        onRevenue(adInfo?.revenue ?: 0.0)

        // Tell publisher that ad has been loaded
        listener.onAdLoaded()
    }

    override fun onAdLoadFailed(nativeAd: LevelPlayNativeAd?, adError: IronSourceError?) {
        // Any partial ad is destroyed before the failure is reported.
        nativeAd?.destroyAd()

        // A publisher notification is required here.
        val error = adError?.let { AdsError(adError.errorCode, adError.errorMessage) }
            ?: adapter.defaultError()
        listener.onAdFailedToLoad(error)
    }

    override fun onAdClicked(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        listener.onAdClicked()
    }

    override fun onAdImpression(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        onImpression()
    }

}
