/*
 * Listens to one app-open ad load from one SSP and decides what happens next. Click, display,
 * dismissal and show-failure events go on to the caller's listener. A dismissal or show-failure
 * first starts a new app-open load when AdUtils allows a request. On load failure, priority-1
 * configs move along the waterfall by trying another SSP's valid bid, starting another round, or
 * reporting the failure; other priorities count failures per unit id in AdRetryTracker. Both load
 * outcomes decrement the FullScreenAdCache counter and record stats.
 */
package ads.loader

import android.content.Context
import ad.sdk.AdRetryTracker
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.FrequencyCapper
import ad.sdk.FullScreenAdCache
import ad.sdk.addToBidCache
import ad.sdk.isValidBid
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class AppOpenAdListener(
    private val price: Double,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val loadTimeout: Int,
    private val startTime: Long,
    private val context: Context,
    private val adUnitId: String,
    private val sspName: String,
    private val placement: String,
    private val onLoaded: () -> Unit,
    private val adInfo: CoreConfig,
    private val adRequest: AdBid,
    private val listener: CrackleAdListener?,
    private val notifyOnLoad: Boolean,
    private val bidding: Boolean
) : CrackleAdListener {

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdDismissed() {
        // The reload starts before the caller hears of the dismissal, with the same config, unit
        // id, listener and floor price.
        if (AdUtils.isRequestAllowed(adInfo)) CrackleAppOpenAd.sdkHelper.loadAppOpenAd(context, adInfo, adUnitId, listener, price)
        listener?.onAdDismissed()
    }

    override fun onAdDisplayed() {
        // The impression is counted against the config's frequency cap before the caller is told.
        FrequencyCapper.recordImpression(adInfo)
        listener?.onAdDisplayed()
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // Final step for every branch that gives up: hands the error and load settings to
        // scheduleRetryOrFail.
        fun fail() = CrackleAppOpenAd.sdkHelper.scheduleRetryOrFail(
            adsError,
            context,
            adInfo,
            adUnitId,
            listener,
            price,
            notifyOnLoad,
            loadTimeout
        )

        // Runs once per failure callback, before any branching, just as onAdLoaded does on
        // success.
        FullScreenAdCache.decrementFullScreenCounter(adInfo.adUnitId)
        val sspMap = AdUtils.sspMap

        if (adInfo.priority == 1) {
            // First choice when notifyOnLoad is set: load the bid's winning SSP if the bid is
            // valid and its SSP is not the one that just failed, passing true for notification.
            if (notifyOnLoad && adRequest.isValidBid() && adRequest.ssp != sspName) {
                val ssp =
                    synchronized(sspMap) {
                        // The shared SSP map is read under its own monitor.
                        sspMap[adRequest.ssp]
                    }
                // If the bid's SSP is not in the map, the failure goes out through the
                // retry-or-fail path.
                if (ssp != null) {
                    CrackleAppOpenAd.sdkHelper.loadFromSsp(
                        ssp,
                        context,
                        adInfo,
                        adUnitId,
                        listener,
                        price,
                        true,
                        onLoaded,
                        attempt,
                        maxAttempts,
                        adRequest.price,
                        adRequest,
                        bidding,
                        placement,
                        loadTimeout
                    )
                } else {
                    fail()
                }
            } else if (attempt < maxAttempts - 1) {
                // Example with maxAttempts 3: attempts 0 and 1 start round attempt + 1 from index
                // 0, while attempt 2 skips this and falls through to the bid check.
                CrackleAppOpenAd.sdkHelper.loadFromSsps(
                    context,
                    adInfo,
                    adUnitId,
                    listener,
                    price,
                    notifyOnLoad,
                    onLoaded,
                    0,
                    attempt + 1,
                    adRequest,
                    bidding,
                    AdErrors.internalError,
                    loadTimeout
                )
            } else if (adRequest.isValidBid() && adRequest.ssp != sspName) {
                // Last round: fall back to the bid's SSP, this time with the caller's own
                // notifyOnLoad.
                val ssp =
                    synchronized(sspMap) {
                        sspMap[adRequest.ssp]
                    }
                if (ssp != null) {
                    CrackleAppOpenAd.sdkHelper.loadFromSsp(
                        ssp,
                        context,
                        adInfo,
                        adUnitId,
                        listener,
                        price,
                        notifyOnLoad,
                        onLoaded,
                        attempt,
                        maxAttempts,
                        adRequest.price,
                        adRequest,
                        bidding,
                        placement,
                        loadTimeout
                    )
                } else {
                    fail()
                }
            } else {
                fail()
            }
        } else {
            // Report the failure only once the failure count reaches the expected number of requests
            AdRetryTracker.increment(adUnitId)
            // The target is priority capped by maxAttempts: priority 3 with maxAttempts 2 reports
            // after the second failure, then resets the count so later loads start from zero.
            if (AdRetryTracker.count(adUnitId) == adInfo.priority.coerceAtMost(maxAttempts)) {
                AdRetryTracker.reset(adUnitId)
                fail()
            }
        }

        // Load duration is recorded on every failure, including ones that only lead to another
        // attempt.
        AdStatsTracker.trackLoadDuration(startTime, adInfo.adUnitId, sspName)
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        if (AdUtils.isRequestAllowed(adInfo)) CrackleAppOpenAd.sdkHelper.loadAppOpenAd(context, adInfo, adUnitId, listener, price)
        listener?.onAdFailedToShow(adsError)
    }

    override fun onAdLoaded() {
        FullScreenAdCache.decrementFullScreenCounter(adInfo.adUnitId)
        // A success clears the failure count so a later load counts from zero.
        if (adInfo.priority != 1) {
            AdRetryTracker.reset(adUnitId)
        }

        // Stores the bid in the bid cache under the SSP that loaded the ad.
        adRequest.addToBidCache(sspName)

        if (notifyOnLoad) onLoaded()

        AdStatsTracker.trackLoaded(startTime, adInfo.adUnitId, notifyOnLoad, sspName)
    }
}
