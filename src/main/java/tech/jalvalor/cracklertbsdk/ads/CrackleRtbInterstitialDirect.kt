/*
 * Shows an interstitial from markup the caller already has, with no bidding. load passes the
 * markup string to DirectInterstitialLoader on an IO coroutine; that loader works on this object,
 * and its vastData field is what show reads. show checks that the VAST data has media files, then
 * launches ShowInterstitial on the main thread, with an InterstitialDirectEventDispatcher
 * receiving the activity's events.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import ads.vast.parse.TrackingPixelFirer

import java.lang.ref.WeakReference

import app.rewarded.DirectInterstitialLoader
import adcallbacks.InterstitialDirectEventDispatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialDirectAdListener
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import tech.jalvalor.cracklertbsdk.vast.VastAd2

class CrackleRtbInterstitialDirect @Keep constructor() {

    @JvmField
    var listener: CrackleRtbInterstitialDirectAdListener? = null
    var vastData: VastAd2? = null
    var activityRef: WeakReference<Activity>? = null
    private val handler = Handler(Looper.getMainLooper())

    @Keep
    fun load(adm: String) {
        try {
            // The catch only covers starting the coroutine; a failure inside the loader runs on
            // the IO thread and does not reach this handler.
            CoroutineScope(Dispatchers.IO).launch {
                DirectInterstitialLoader(this@CrackleRtbInterstitialDirect, adm).load()
            }
        } catch (e: Throwable) {
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbInterstitialDirectAdListener) {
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
                // A show attempt without media is reported through onAdLoadFailed rather than
                // onAdFailedToDisplay, and any VAST error trackers are fired with the same code,
                // 401.
                listener?.onAdLoadFailed(AdError(401, "No media file"))
                vastData?.errors?.let { TrackingPixelFirer.fireErrors(it, 401) }
                return
            }
            activityRef = WeakReference(activity)
            // The start is posted to the main looper, so show may be called from any thread.
            handler.post { startShowActivity(activity, this@CrackleRtbInterstitialDirect) }
        } catch (t: Throwable) {
            listener?.onAdFailedToDisplay()
        }
    }

    private companion object {
        private fun startShowActivity(activity: Activity, ad: CrackleRtbInterstitialDirect) {
            val intent = Intent(activity, ShowInterstitial::class.java)
            intent.putExtra("vast_data", ad.vastData)
            intent.putExtra("ORIENTATION", activity.baseContext.resources.configuration.orientation)
            // ShowInterstitial.adListener is static, so showing a second ad replaces the first
            // ad's dispatcher.
            ShowInterstitial.adListener = InterstitialDirectEventDispatcher(ad)
            activity.startActivity(intent)
        }
    }
}
