/*
 * Loads a bidding interstitial at a price floor and, on success, caches the ad object in
 * AdManager, reports its price through callback and signals the listener. Invoking the instance
 * starts the load. The SDK listener then reports success and failure on the main thread through
 * the process lifecycle scope, while display, click, impression, hide and dismiss events are
 * ignored.
 */
package crackle.ads

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener

internal class InterstitialLoadCoroutine(
    private val adUnitId: String,
    private val context: Context,
    private val floor: Double,
    private val listener: CrackleAdListener,
    private val adController: CrackleAdController,
    private val cacheTime: Int,
    private val placement: String,
    private val callback: (Double) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The default ad unit is made unique per app by appending the package name
            val interstitialAd = CrackleRtbInterstitialAd(
                if (adUnitId == "DefaultInterstitial") "DefaultInterstitial_${context.packageName}" else adUnitId
            )
            // The listener is registered before load is called so that the results of this load
            // reach it.
            interstitialAd.setListener(object : CrackleRtbInterstitialAdListener {
                override fun onAdLoadSucceeded(data: AdDataInterstitial) {
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        // Width and height are recorded as zero, and a zero or negative cacheTime
                        // falls back to 230.
                        AdManager.cacheAd(
                            context = context.applicationContext,
                            sspName = adController.name,
                            adType = AdFormat2.I,
                            data = interstitialAd,
                            expirationTime = if (cacheTime > 0) cacheTime else 230,
                            adUnitId = placement,
                            adStatus = CrackleAd(
                                data.cpm,
                                0, 0
                            )
                        )
                        // The price handed to callback is cpm divided by 1000, so 1200.0 becomes
                        // 1.2.
                        callback(data.cpm / 1000)
                        listener.onAdLoaded()
                    }
                }

                override fun onAdLoadFailed(adError: AdError) {
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        // The SDK error's code and message are copied into the core AdsError
                        // before they reach the listener.
                        listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
                    }
                }

                override fun onAdClicked() {
                }

                override fun onAdImpression() {
                }

                override fun onAdDisplayed() {
                }

                override fun onAdHidden() {
                }

                override fun onAdDismissed() {
                }

                override fun onAdFailedToDisplay() {
                }
            })
            interstitialAd.load(floor)
        } catch (e: Throwable) {
            // Only exceptions thrown while building the ad, setting its listener or starting the
            // load end up here. They are reported with the controller's load error instead of the
            // original exception.
            listener.onAdFailedToLoad(
                CrackleAdController.loadError(adController)
            )
        }
    }
}
