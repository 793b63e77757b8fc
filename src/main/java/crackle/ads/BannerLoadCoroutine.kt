/*
 * Loads a bidding banner at a price floor and, on success, caches the loaded view in AdManager and
 * reports its price and the load to the caller. Invoking the instance with a scope builds the view
 * and starts the load. The registered SDK listener then drives the result, moving load results and
 * impressions to the main thread through the process lifecycle scope.
 */
package crackle.ads

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener

/**
 * Because it is a suspend function of CoroutineScope, an instance can be handed straight to a
 * coroutine builder such as launch as its block.
 */
internal class BannerLoadCoroutine(
    private val adUnitId: String,
    private val context: Context,
    private val loadTargets: List<AdFormat2>,
    private val floor: Double,
    private val adListener: CrackleAdViewAdListener,
    private val adController: CrackleAdController,
    private val callback: () -> Unit,
    private val cacheTimer: Int,
    private val placement: String,
    private val adView: (Double) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The default ad unit is made unique per app by appending the package name
            val crackleRtbBannerView = CrackleRtbBannerView(
                if (adUnitId == "DefaultBanner") "DefaultBanner_${context.packageName}" else adUnitId,
                context
            )

            // The controller turns each requested format into a size list, and the lists are
            // joined so that the view is offered every allowed size in one call.
            val sizes = loadTargets.map {
                CrackleAdController.sizeFor(adController, it)
            }

            crackleRtbBannerView.setSize(sizes.flatten())

            crackleRtbBannerView.setListener(object : CrackleRtbBannerViewListener {
                override fun onAdLoadSucceeded(data: AdData) {
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        // Emptying the current parent detaches the view before it is cached, since
                        // a view can only sit in one parent at a time.
                        val view = crackleRtbBannerView
                        (view.parent as? ViewGroup)?.removeAllViews()
                        // The first load target is used as the cache type, and a zero or negative
                        // cacheTimer falls back to 55.
                        AdManager.cacheAd(
                            context = context.applicationContext,
                            sspName = adController.name,
                            adType = loadTargets[0],
                            data = listOf(view),
                            expirationTime = if (cacheTimer > 0) cacheTimer else
                                55, adUnitId = placement, adStatus = CrackleAd(
                                data.cpm,
                                data.width,
                                data.height
                            )
                        )
                        // The reported CPM is divided by 1000, so a cpm of 2500.0 is passed on as
                        // 2.5.
                        adView(data.cpm / 1000)
                        adListener.onAdLoaded()
                    }
                }

                override fun onAdLoadFailed(adError: AdError) {
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        adListener.onAdFailedToLoad(
                            AdsError(adError.code, adError.message)
                        )
                    }
                }

                // Clicks are forwarded on the SDK's calling thread, unlike load results and
                // impressions, which are moved to the main thread.
                override fun onAdClicked() {
                    adListener.onAdClicked()
                }

                override fun onAdDisplayed() {
                }

                override fun onAdDismissed() {
                }

                override fun onAdImpression() {
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                                      callback()
                    }
                }

                override fun onAdFailedToDisplay() {
                }
            })
            // The try only covers setup and starting this call, so failures inside the launched
            // callbacks are not caught here.
            crackleRtbBannerView.load(floor)
        } catch (e: Throwable) {
            adListener.onAdFailedToLoad(CrackleAdController.loadError(adController))
        }
    }
}
