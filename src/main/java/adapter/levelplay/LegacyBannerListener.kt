/*
 * Bridges LevelPlay banner callbacks into the host SDK's cache and listener. On load it detaches
 * the banner from any parent, caches it with its size and its revenue scaled by 1000, and stores
 * the impression callback under placeKey. It then reports the unscaled revenue and the load. A
 * failure destroys the banner and reports a converted error. Load and failure work runs on the
 * main thread in the process lifecycle scope.
 */
package adapter.levelplay

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class LegacyBannerListener(
    private val view: IronSourceBannerLayout,
    private val size: ISBannerSize,
    private val context: Activity,
    private val tracker: ActivityTracker,
    private val format: AdFormat,
    private val cacheDurationSeconds: Int,
    private val adUnitId: String,
    private val placeKey: String,
    private val action: () -> Unit,
    private val onPaidEvent: (Double) -> Unit,
    private val adListener: CrackleAdViewAdListener
) : LevelPlayBannerListener {
    override fun onAdLoaded(info: AdInfo) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            // An Android view can have only one parent, so the old parent is cleared; a layout
            // without a parent skips this.
            val parent = view.parent as? ViewGroup
            parent?.removeAllViews()
            // A revenue of 0.002 becomes 2.0 here, and a null revenue becomes 0.0.
            CrackleAd(
                (info.revenue ?: 0.0).times(1000),
                size.width,
                size.height
            ).run {
                // Expiry falls back to 55 seconds when cacheDurationSeconds is zero or negative.
                AdManager.cacheAd(
                    context = context.applicationContext,
                    sspName = tracker.name,
                    adType = format,
                    data = listOf(view),
                    expirationTime = if (cacheDurationSeconds > 0) cacheDurationSeconds else 55,
                    adUnitId = adUnitId,
                    adStatus = this
                )
            }
            // Stored after caching so the impression listener in InitSdkCoroutine can run action
            // once for this placement; a later load for the same key replaces the stored action.
            ActivityTracker.pendingCallbacks[placeKey] = action
            // The paid event gets the unscaled revenue, not the value cached above.
            onPaidEvent(info.revenue ?: 0.0)
            adListener.onAdLoaded()
        }
    }

    override fun onAdLoadFailed(error: IronSourceError) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            // The failed layout is handed to the tracker to destroy before the failure is
            // reported.
            tracker.destroyBanner(view)
            adListener.onAdFailedToLoad(tracker.toCrackleError(error))
        }
    }

    /**
     * Clicks are forwarded directly, without switching to the main thread.
     */
    override fun onAdClicked(info: AdInfo) {
        adListener.onAdClicked()
    }

    override fun onAdScreenPresented(info: AdInfo) {}

    override fun onAdScreenDismissed(info: AdInfo) {}

    override fun onAdLeftApplication(info: AdInfo) {}
}
