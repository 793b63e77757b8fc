/*
 * Bridges LevelPlay interstitial callbacks into the host SDK. A ready ad is cached under its
 * placement name with size 0×0 and its revenue scaled by 1000. Its impression callback is stored
 * under placeName, and the paid revenue and the load are reported on the main thread. A load
 * failure clears the shared interstitial loading flag before reporting the converted error.
 */
package adapter.levelplay

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat2 as AdFormat
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class LegacyInterstitialListener(
    private val context: Context,
    private val tracker: ActivityTracker,
    private val placeName: String,
    private val cacheDurationSeconds: Int,
    private val adUnitId: String,
    private val action: () -> Unit,
    private val onPaidEvent: (Double) -> Unit,
    private val adListener: CrackleAdListener
) : LevelPlayInterstitialListener {
    override fun onAdReady(info: AdInfo?) {

        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            // Unlike the banner, the cached data is the placement name rather than a view; expiry
            // falls back to 230 seconds when cacheDurationSeconds is not positive.
            AdManager.cacheAd(
                context = context.applicationContext,
                sspName = tracker.name,
                adType = AdFormat.I,
                data = placeName,
                expirationTime = if (cacheDurationSeconds > 0) cacheDurationSeconds else 230,
                adUnitId = adUnitId,
                adStatus = CrackleAd(
                    info?.revenue?.times(1000) ?: 0.0,
                    0,
                    0
                )
            )
            // Keyed by placeName so the impression listener in InitSdkCoroutine can find it by the
            // impression's placement and run it once.
            ActivityTracker.pendingCallbacks[placeName] = action
            onPaidEvent(info?.revenue ?: 0.0)
            adListener.onAdLoaded()
        }
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            // Only the failure path clears this flag; onAdReady leaves it as it is.
            ActivityTracker.isInterstitialLoading.set(false)
            adListener.onAdFailedToLoad(tracker.toCrackleError(error))
        }
    }

    /**
     * Show, click, open and close events are all ignored.
     */
    override fun onAdShowSucceeded(info: AdInfo?) = Unit

    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) = Unit

    override fun onAdClicked(info: AdInfo?) = Unit

    override fun onAdOpened(info: AdInfo?) = Unit

    override fun onAdClosed(info: AdInfo?) = Unit
}
