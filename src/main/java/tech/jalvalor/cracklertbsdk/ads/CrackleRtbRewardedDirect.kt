/*
 * Shows a rewarded ad from markup the caller already has, with no bidding. load runs
 * RewardedDirectLoader on an IO coroutine with this object and the markup, and that loader fills
 * vastData for show to read. show requires ad info with media files, then starts ShowRewarded on
 * the main looper, with a RewardedDirectEventDispatcher receiving the activity's events.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import ads.vast.parse.TrackingPixelFirer

import java.lang.ref.WeakReference

import adcallbacks.RewardedDirectEventDispatcher
import app.rewarded.RewardedDirectLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedDirectAdListener
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded
import tech.jalvalor.cracklertbsdk.vast.VastAd2

class CrackleRtbRewardedDirect @Keep constructor() {

    @JvmField
    var listener: CrackleRtbRewardedDirectAdListener? = null
    var vastData: VastAd2? = null
    var activityRef: WeakReference<Activity>? = null
    private val handler = Handler(Looper.getMainLooper())

    @Keep
    fun load(adm: String) {
        try {
            // The catch only covers launching the coroutine; errors inside the loader occur on the
            // IO thread and do not reach this handler.
            CoroutineScope(Dispatchers.IO).launch {
                RewardedDirectLoader(this@CrackleRtbRewardedDirect, adm).load()
            }
        } catch (e: Throwable) {
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbRewardedDirectAdListener) {
        try {
            this.listener = listener
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun show(activity: Activity) {
        try {
            // the ad is shown unless its info is missing or its media file list is empty
            if (vastData?.adInfo == null || vastData?.adInfo?.mediaFiles?.isEmpty() == true) {
                // A missing media file is reported through onAdLoadFailed with code 401 rather
                // than onAdFailedToDisplay, and the VAST error trackers, if any, are fired with
                // 401 too.
                listener?.onAdLoadFailed(AdError(401, "No media file"))
                vastData?.errors?.let { TrackingPixelFirer.fireErrors(it, 401) }
                return
            }
            activityRef = WeakReference(activity)
            // Posting to the main looper lets show be called from any thread.
            handler.post { startShowActivity(activity, this@CrackleRtbRewardedDirect) }
        } catch (t: Throwable) {
            listener?.onAdFailedToDisplay()
        }
    }

    private companion object {
        private fun startShowActivity(activity: Activity, ad: CrackleRtbRewardedDirect) {
            val intent = Intent(activity, ShowRewarded::class.java)
            intent.putExtra("vast_data", ad.vastData)
            intent.putExtra("ORIENTATION", activity.baseContext.resources.configuration.orientation)
            // ShowRewarded.adListener is static and shared with CrackleRtbRewardedAd, so whichever
            // rewarded ad is shown last receives the events.
            ShowRewarded.adListener = RewardedDirectEventDispatcher(ad)
            activity.startActivity(intent)
        }
    }
}
