package ads.loader

import android.content.Context
import ad.sdk.AdRetryTracker
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.addToBidCache
import ad.sdk.isValidBid
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Written from its caller (AdRequestLoader.loadNativeFromSsp), as RetryingAdListener is for the
 * banner: the listener an SSP gets with a native ad. On a failure it falls back as the native
 * waterfall does (the bid's SSP, the next batch of SSPs, or the request's failure once every
 * parallel load failed); on a load it keeps the bid and reports the load.
 */
internal class NativeLoadCallback(
    private val floorPrice: Double,
    private val attemptIndex: Int,
    private val maxAttempts: Int,
    private val retryCount: Int,
    private val startTime: Long,
    private val context: Context,
    private val adRequestId: String,
    private val sspName: String,
    private val sspOrder: String,
    private val onLoadedCallback: () -> Unit,
    private val onFailedCallback: () -> Unit,
    private val adConfig: CoreConfig,
    private val adBid: AdBid,
    private val listener: CrackleAdViewAdListener?,
    private val notifyListener: Boolean,
    private val bidding: Boolean,
) : CrackleAdViewAdListener {

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        val helper = CrackleAdLoader.requestHelper
        if (adConfig.priority == 1) {
            if (notifyListener && adBid.isValidBid() && adBid.ssp != sspName) {
                val ssp: SSP? = synchronized(AdUtils.sspMap) { AdUtils.sspMap[adBid.ssp] }
                if (ssp != null) {
                    helper.loadNativeFromSsp(
                        ssp, context, adConfig, adRequestId, listener, floorPrice, true,
                        onLoadedCallback, onFailedCallback, attemptIndex, maxAttempts, adBid.price,
                        adBid, bidding, sspOrder, retryCount
                    )
                } else {
                    helper.onNativeLoadFailed(
                        adsError, context, adConfig, adRequestId, listener, floorPrice,
                        notifyListener, onFailedCallback, retryCount
                    )
                }
            } else if (attemptIndex < maxAttempts - 1) {
                helper.requestNativeAds(
                    context, adConfig, adRequestId, listener, floorPrice, notifyListener,
                    onLoadedCallback, onFailedCallback, 0, attemptIndex + 1, adBid, bidding,
                    AdErrors.internalError, retryCount
                )
            } else if (adBid.isValidBid() && adBid.ssp != sspName) {
                val ssp: SSP? = synchronized(AdUtils.sspMap) { AdUtils.sspMap[adBid.ssp] }
                if (ssp != null) {
                    helper.loadNativeFromSsp(
                        ssp, context, adConfig, adRequestId, listener, floorPrice, notifyListener,
                        onLoadedCallback, onFailedCallback, attemptIndex, maxAttempts, adBid.price,
                        adBid, bidding, sspOrder, retryCount
                    )
                } else {
                    helper.onNativeLoadFailed(
                        adsError, context, adConfig, adRequestId, listener, floorPrice,
                        notifyListener, onFailedCallback, retryCount
                    )
                }
            } else {
                helper.onNativeLoadFailed(
                    adsError, context, adConfig, adRequestId, listener, floorPrice,
                    notifyListener, onFailedCallback, retryCount
                )
            }
        } else {
            AdRetryTracker.increment(adRequestId)
            // Report the failure only once every parallel attempt has failed.
            if (AdRetryTracker.count(adRequestId) == minOf(maxAttempts, adConfig.priority)) {
                AdRetryTracker.reset(adRequestId)
                helper.onNativeLoadFailed(
                    adsError, context, adConfig, adRequestId, listener, floorPrice,
                    notifyListener, onFailedCallback, retryCount
                )
            }
        }
        AdStatsTracker.trackLoadDuration(startTime, adConfig.adUnitId, sspName)
    }

    override fun onAdLoaded() {
        if (adConfig.priority != 1) AdRetryTracker.reset(adRequestId)
        adBid.addToBidCache(sspName)
        if (notifyListener) onLoadedCallback.invoke()
        AdStatsTracker.trackLoaded(startTime, adConfig.adUnitId, notifyListener, sspName)
    }
}
