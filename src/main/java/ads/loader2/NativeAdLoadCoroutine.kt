/*
 * Loads one native ad through an AdLoader. On success it caches the ad wrapped by the helper,
 * routes its paid events to the revenue callback, and then signals the caller. Success flows
 * through the forNativeAd lambda into handleNativeAd, while clicks, impressions and network
 * failures flow through NativeAdListener. Anything thrown while building or starting the load ends
 * in the catch block.
 */
package ads.loader2

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

// Starts a native ad load; a failure while starting is reported as the helper's default error
internal class NativeAdLoadCoroutine(
    private val ctx: Context,
    private val unitId: String,
    private val adLoaderHelper: AdLoaderHelper,
    private val revenue: Double,
    private val appId: String,
    private val bundle: Bundle,
    private val callbacks: CrackleAdViewAdListener,
    private val expiryTime: Int,
    private val adUnitIdentifier: String,
    private val revenueCallback: (Double) -> Unit,
    private val onAdImpressionCallback: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The builder chain only registers handlers; loadAd at its end starts the request and
            // returns before any ad arrives.
            AdLoader.Builder(ctx, unitId)
                .forNativeAd { nativeAd ->
                    handleNativeAd(
                        ctx, revenue, adLoaderHelper, expiryTime, adUnitIdentifier,
                        callbacks, revenueCallback, nativeAd
                    )
                }.withAdListener(
                    NativeAdListener(
                        ctx, callbacks,
                        onAdImpressionCallback
                    )
                )
                .withNativeAdOptions(
                    NativeAdOptions.Builder().build()
                ).build()
                .loadAd(adLoaderHelper.buildRequest(revenue, appId, bundle))
        } catch (t: Throwable) {
            callbacks.onAdFailedToLoad(AdLoaderHelper.defaultError(adLoaderHelper))
        }
    }

    companion object {

        private fun reportRevenue(revenueCallback: (Double) -> Unit, adValue: AdValue) {
            // Converts micros to currency units, so valueMicros 2500 gives 0.0025. Multiplying by
            // 1.0 first keeps the division in floating point instead of truncating it as Long
            // division.
            revenueCallback(adValue.valueMicros * 1.0 / 1000000)
        }

        private fun handleNativeAd(
            ctx: Context,
            revenue: Double,
            adLoaderHelper: AdLoaderHelper,
            expiryTime: Int,
            adUnitIdentifier: String,
            callbacks: CrackleAdViewAdListener,
            revenueCallback: (Double) -> Unit,
            nativeAd: NativeAd
        ) {
            AdManager.handleGamAdUnit(ctx, nativeAd.responseInfo.toString())
            val ca = CrackleAd(revenue, 0, 0)
            // The ad is cached before onAdLoaded is signalled, so a caller reacting to that signal
            // can already find it. A non-positive expiryTime falls back to 55: 0 becomes 55, while
            // 30 stays 30.
            AdManager.cacheAd(
                ctx.applicationContext, adLoaderHelper.name,
                AdFormat2.N, AdLoaderHelper.wrapNativeAd(adLoaderHelper, nativeAd, ctx),
                if (expiryTime > 0) expiryTime else 55, adUnitIdentifier, ca
            )
            // Set before the load is signalled, so revenue reporting is in place by the time the
            // caller can show the ad.
            nativeAd.setOnPaidEventListener {
                reportRevenue(
                    revenueCallback,
                    it
                )
            }
            callbacks.onAdLoaded()
        }
    }
}
