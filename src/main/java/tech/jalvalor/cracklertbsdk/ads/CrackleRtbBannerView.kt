/*
 * A FrameLayout banner that requests bids for one ad unit. The caller supplies sizes with setSize
 * and a listener with setListener, then calls load with a price. load checks that the SDK is
 * initialized and that sizes exist, then hands a BannerAdParam to DimensionBox, with
 * ClipBookParser as the receiver of results. The MraidBidManager built at construction gets
 * listeners bound to this view and is released by destroy.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

import androidx.annotation.Keep

import adcallbacks.ClipBookParser
import app.rewarded.MraidListener
import app.rewarded.NativeFeatureListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import bidding.DimensionBox

import adparams.BannerAdParam

import banner.BannerHelper

import mraid.MraidBidManager
import mraid.MraidDestroyJob

import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.bidmanager.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.format.AdSize
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener

class CrackleRtbBannerView @Keep constructor(
    private val adUnitId: String,
    context: Context
) : FrameLayout(context) {

    /**
     * Each setSize call appends to this list and nothing clears it, so sizes from earlier calls
     * are still sent with later loads.
     */
    private val sizes = ArrayList<AdSize>()
    private val bannerHelper = BannerHelper(context)
    private var bidManager: MraidBidManager? = null
    @JvmField
    var listener: CrackleRtbBannerViewListener? = null
    var loading = false
    var bidResponse: BidResponse? = null
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * If the bid manager constructor throws, the error is swallowed and bidManager stays null, so
     * destroy then does nothing.
     */
    init {
        try {
            bidManager = MraidBidManager(
                context, MraidListener(this), NativeFeatureListener(this),
                listOf("")
            )
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun destroy() {
        try {
            bidManager?.let {
                // The destroy job runs on the main dispatcher in a new scope, so destroy returns
                // before the manager is torn down.
                CoroutineScope(Dispatchers.Main).launch {
                    MraidDestroyJob(it)
                }
            }
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun load(price: Double) {
        try {
            // Initialization is checked before sizes, so a view with neither set reports only "SDK
            // is not initialized"; both failures use code -1.
            if (!CrackleRtbSdk.isInitialized()) {
                listener?.onAdLoadFailed(
                    AdError(
                        -1,
                        "SDK is not initialized"
                    )
                )
                return
            }
            if (sizes.isEmpty()) {
                listener?.onAdLoadFailed(
                    AdError(
                        -1,
                        "AdSizes have not been provided"
                    )
                )
                return
            }
            // ClipBookParser is attached before fetch so it is in place to receive this view's bid
            // result.
            DimensionBox(BannerAdParam(adUnitId, price, sizes)).also {
                it.listener = ClipBookParser(this)
            }.fetch()
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbBannerViewListener) {
        try {
            this.listener = listener
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun setSize(sizes: List<AdSize>) {
        try {
            this.sizes.addAll(sizes)
        } catch (e: Throwable) {
        }
    }
}
