/*
 * Loads and shows a bid-based rewarded ad for one ad unit. load either reports a still-valid
 * earlier bid or fetches a RewardedImpression through DimensionBox, with RewardedLoadListener
 * receiving the result. show launches ShowRewarded while the bid is valid, and a
 * RewardedAdEventListener forwards that activity's events to this object's listener.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import java.lang.ref.WeakReference

import app.rewarded.RewardedAdEventListener
import adcallbacks.RewardedLoadListener

import bidding.DimensionBox

import adparams.RewardedAdParam

import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.RewardedImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded
import tech.jalvalor.cracklertbsdk.vast.VastAd2

class CrackleRtbRewardedAd @Keep constructor(private val adUnitId: String) {

    @JvmField
    var listener: CrackleRtbRewardedAdListener? = null
    var bidResponse: BidResponse? = null
    var ready: Boolean = false
    var vastData: VastAd2? = null
    var activityRef: WeakReference<Activity>? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Load time in epoch milliseconds, unlike the interstitial class: the checks subtract it from
     * currentTimeMillis directly and scale expiryTime by 1000.
     */
    var loadTime = 0L
    var impressionTracker: String? = null
    var clickTracker: String? = null

    @Keep
    fun isReady(): Boolean {
        return ready
    }

    @Keep
    fun load(price: Double) {
        try {
            // a loaded bid is reported again until its expiry time (in seconds) has passed
            if (ready && (System.currentTimeMillis() - loadTime) < (bidResponse?.expiryTime
                    ?: 10800) * 1000L
            ) {
                listener?.onAdLoadSucceeded(
                    AdDataRewarded(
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

            val adParam = RewardedAdParam(adUnitId, price)
            // The impression id is taken from the same shared counter that interstitial requests
            // use, so the two ad types never reuse each other's ids.
            DimensionBox(
                RewardedImpression(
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
                it.listener = RewardedLoadListener(this)
            }.fetch()

        } catch (t: Throwable) {
            // Any throwable raised while checking or starting a fetch is reported as error 900.
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbRewardedAdListener) {
        try {
            this.listener = listener
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun show(activity: Activity) {
        try {
            if (ready && (System.currentTimeMillis() - loadTime) < (bidResponse?.expiryTime
                    ?: 10800) * 1000L
            ) {
                activityRef = WeakReference(activity)
                // The activity is started from a main-looper post, so show may be called from any
                // thread.
                handler.post { startShowActivity(activity, this@CrackleRtbRewardedAd) }
                return
            }
            // When the bid has expired or was never loaded, ready and loadTime are cleared, so a
            // later load fetches a new bid instead of reporting the stale one.
            ready = false
            loadTime = 0
            listener?.onAdFailedToDisplay()
        } catch (e: Throwable) {
            listener?.onAdFailedToDisplay()
        }

    }

    private companion object {
        private fun startShowActivity(activity: Activity, ad: CrackleRtbRewardedAd) {
            val intent = Intent(activity, ShowRewarded::class.java)
            intent.putExtra("vast_data", ad.vastData)
            intent.putExtra("ORIENTATION", activity.baseContext.resources.configuration.orientation)
            // ShowRewarded.adListener is static, so it is set just before the activity starts, and
            // the most recently shown ad replaces any earlier listener.
            ShowRewarded.adListener = RewardedAdEventListener(ad)
            activity.startActivity(intent)
        }
    }
}
