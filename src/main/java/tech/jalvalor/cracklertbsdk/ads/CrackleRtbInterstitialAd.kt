/*
 * Loads and shows a bid-based interstitial for one ad unit. load either reports a still-valid
 * earlier bid or builds an InterstitialImpression and fetches it through DimensionBox.
 * InterstitialLoadListener handles the result and holds a reference to this object. show launches
 * ShowInterstitial only while that bid is within its expiry window, and it hands the activity's
 * events to an InterstitialEventDispatcher.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import java.lang.ref.WeakReference

import app.rewarded.InterstitialEventDispatcher
import adcallbacks.InterstitialLoadListener

import bidding.DimensionBox

import adparams.InterstitialAdParam

import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import tech.jalvalor.cracklertbsdk.vast.VastAd2

class CrackleRtbInterstitialAd @Keep constructor(private val adUnitId: String) {

    @JvmField
    var listener: CrackleRtbInterstitialAdListener? = null
    var bidResponse: BidResponse? = null
    var ready: Boolean = false
    var vastData: VastAd2? = null
    var activityRef: WeakReference<Activity>? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Load time in epoch seconds, because the expiry checks compare it with currentTimeMillis
     * divided by 1000; it is 0 until a load sets it, and show resets it to 0 on failure.
     */
    var loadTime = 0L

    @Keep
    fun isReady(): Boolean {
        return ready
    }

    @Keep
    fun load(price: Double) {
        try {
            // a loaded bid is reported again until its expiry time (in seconds) has passed
            if (ready && (System.currentTimeMillis() / 1000 - loadTime) < (bidResponse?.expiryTime
                    ?: 10800)
            ) {
                // Example: a bid loaded at 1,000,000 s with no expiryTime uses the 10800 default,
                // so it is reported again without a new fetch until 1,010,800 s.
                listener?.onAdLoadSucceeded(
                    AdDataInterstitial(
                        bidResponse?.price ?: 0.0,
                        bidResponse?.cur ?: "USD"
                    )
                )
                return
            }

            if (!CrackleRtbSdk.isInitialized()) {
                listener?.onAdLoadFailed(AdError(-1, "SDK is not initialized"))
                return
            }

            val adParam = InterstitialAdParam(adUnitId, price)
            // The impression id comes from the shared DimensionBox counter and is
            // post-incremented, so each request in the process gets a different id.
            DimensionBox(
                InterstitialImpression(
                    (DimensionBox.impressionCounter++).toString(),
                    adParam.adUnitId,
                    adParam.price,
                    "USD",
                    1,
                    0,
                    0,
                    1
                )
            ).also {
                it.listener = InterstitialLoadListener(this)
            }.fetch()

        } catch (t: Throwable) {
            // Any throwable raised while checking or starting a fetch is reported as error 900.
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbInterstitialAdListener) {
        try {
            this.listener = listener
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun show(activity: Activity) {
        try {
            // Uses the same validity window as load. Outside that window ready and loadTime are
            // cleared, so the next load fetches a new bid.
            if (ready && (System.currentTimeMillis() / 1000 - loadTime) < (bidResponse?.expiryTime
                    ?: 10800)
            ) {
                activityRef = WeakReference(activity)
                // The activity is started from a main-looper post, so show may be called from any
                // thread.
                handler.post { startShowActivity(activity, this@CrackleRtbInterstitialAd) }
                return
            }
            ready = false
            loadTime = 0
            listener?.onAdFailedToDisplay()
        } catch (e: Throwable) {
            listener?.onAdFailedToDisplay()
        }

    }

    private companion object {
        private fun startShowActivity(activity: Activity, ad: CrackleRtbInterstitialAd) {
            val intent = Intent(activity, ShowInterstitial::class.java)
            intent.putExtra("vast_data", ad.vastData)
            intent.putExtra("ORIENTATION", activity.baseContext.resources.configuration.orientation)
            // adListener is a static field, so it must be set before the activity starts, and the
            // ad shown last replaces any earlier listener.
            ShowInterstitial.adListener = InterstitialEventDispatcher(ad)
            activity.startActivity(intent)
        }
    }
}
