/*
 * Loads an app-open ad by first sending the request through the frequency capper, then picking
 * among configured SSPs that pass support, floor-price and per-SSP cap filters. For a priority-1
 * unit with no in-app bid yet, bid-capable SSPs are queried first through AdBidHelper. Otherwise
 * non-bidding SSPs are ranked by BidPricing, and up to `priority` of them are loaded at once
 * starting at nextIndex. If no SSP is eligible yet, loading polls every 200 ms up to 20 times and
 * then falls back to scheduleRetryOrFail, which reposts a full load after a delay while retryCount
 * is below 2.
 */
package ads.loader

import android.content.Context
import kotlin.math.max
import kotlin.math.min
import ad.sdk.AdBidHelper
import ad.sdk.AdRetryTracker
import ad.sdk.isPriceEligible
import ad.sdk.resolveSspValue
import ad.sdk.getSspWeight
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.BidPricing
import ad.sdk.FreqCapManager
import ad.sdk.FrequencyCapper
import ad.sdk.FullScreenAdCache
import ad.sdk.isValidBid
import ad.sdk.resetIfSameSsp
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Restarts a load through CrackleAppOpenAd.sdkHelper with isRetryLoad false and retryCount raised
 * by one; since scheduleRetryOrFail only reschedules while retryCount < 2, a chain gets at most
 * two delayed restarts.
 */
fun loadWithRetry(context: Context, adUnitInfo: CoreConfig, adRequestId: String, listener: CrackleAdListener?, floorPrice: Double, retryCount: Int) {
    CrackleAppOpenAd.sdkHelper.loadAppOpenAd(context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad = false, retryCount = retryCount + 1)
}

/**
 * Re-enters loadFromSsps with pollCount raised by one, which is what bounds the 200 ms polling
 * loop at 20 attempts; every other argument passes through unchanged.
 */
fun retryLoad(loader: AppOpenAdLoader, context: Context, adUnitInfo: CoreConfig, adRequestId: String,
             listener: CrackleAdListener?, floorPrice: Double, isRetryLoad: Boolean, onAdLoaded: () -> Unit,
             pollCount: Int, nextIndex: Int, inAppBid: AdBid, bidEligible: Boolean, adsError: AdsError, retryCount: Int) {
    loader.loadFromSsps(context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded, pollCount + 1, nextIndex, inAppBid, bidEligible, adsError, retryCount)
}

class AppOpenAdLoader {

    fun loadAppOpenAd(
        context: Context, adUnitInfo: CoreConfig, adRequestId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdListener? = null, floorPrice: Double = 0.0, isRetryLoad: Boolean = false,
        onAdLoaded: () -> Unit = {}, retryCount: Int = 0
    ) {
        // The load itself goes on only through one of the two callbacks handed to the capper,
        // while the request is counted by trackRequest right after the capper returns, whichever
        // path it takes.
        FrequencyCapper.enforceFrequencyCap(
            adUnitInfo, null, listener, isRetryLoad, CrackleAppOpenAd.isShowing,
            AppOpenLoadCallback(context, adUnitInfo, adRequestId, listener, floorPrice, onAdLoaded, retryCount),
            LoadFailAction(context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded, retryCount)
        )
        AdStatsTracker.trackRequest(adUnitInfo.adUnitId)
    }

    fun scheduleRetryOrFail(adsError: AdsError, context: Context, adUnitInfo: CoreConfig, adRequestId: String,
                            listener: CrackleAdListener?, floorPrice: Double, isRetryLoad: Boolean, retryCount: Int) {
        // Reschedules only while requests are allowed and retryCount is 0 or 1; the wait comes
        // from retryDelay(retryCount + 1), so the first retry waits retryDelay(1) and the second
        // retryDelay(2).
        if (AdUtils.isRequestAllowed(adUnitInfo) && retryCount < 2) {
            AdUtils.handler.postDelayed(
                { loadWithRetry(context, adUnitInfo, adRequestId, listener, floorPrice, retryCount) },
                AdUtils.retryDelay(retryCount + 1)
            )
        }
        // The listener hears of the failure only on retry loads; a first load reports nothing
        // here, even if a retry was just scheduled.
        if (isRetryLoad) {
            listener?.onAdFailedToLoad(adsError)
        }
    }

    fun loadFromSsps(
        context: Context, adUnitInfo: CoreConfig, adRequestId: String, listener: CrackleAdListener?,
        floorPrice: Double, isRetryLoad: Boolean, onAdLoaded: () -> Unit, pollCount: Int, nextIndex: Int,
        inAppBid: AdBid, bidEligible: Boolean, adsError: AdsError, retryCount: Int
    ) {
        val sspMap = AdUtils.sspMap
        // SSPs configured for this ad unit that can serve the request, clear the floor and are not capped
        val eligibleSsps = synchronized(sspMap) {
            // Blank keys are skipped, and the price check uses the higher of floorPrice and the
            // in-app bid price, so a floor of 0.5 with a bid of 0.8 is tested at 0.8. takeIf turns
            // an empty result into null, which the code below treats as "no SSP ready yet".
            sspMap.entries
                .filter { adUnitInfo.channelNames.contains(it.key) && it.key != "" }
                .filter { it.value.isAppOpenSupported() || (bidEligible && it.value.isBidSupported()) }
                .filter { adUnitInfo.isPriceEligible(it.key, max(floorPrice, inAppBid.price)) }
                .filter { !FreqCapManager.isSspFreqCapped(it.key, adUnitInfo) }
                .takeIf { it.isNotEmpty() }
        }
        if (eligibleSsps != null) {
            // The bidding round runs only for priority-1 units that have no in-app bid and have
            // not passed through bidding yet (bidEligible false); the bid callbacks then drive the
            // rest of the load, hence the early return.
            if (adUnitInfo.priority == 1 && inAppBid.ssp.isEmpty() && !bidEligible) {
                val bidSsps = eligibleSsps.filter { it.value.isBidSupported() }.map { it.value }.toList()
                if (bidSsps.isNotEmpty()) {
                    val rankedBidSsps = BidPricing.sortAndPriceSsps(bidSsps, adUnitInfo, "", inAppBid, floorPrice)
                    AdBidHelper.loadBids(
                        context, rankedBidSsps, adUnitInfo, isRetryLoad,
                        AppOpenFailureAction(context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded, pollCount, nextIndex, inAppBid, retryCount),
                        AppOpenBidCallback(context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded, pollCount, nextIndex, adsError, retryCount)
                    )
                    return
                }
            }
            // Bid-capable SSPs are left out of the waterfall ranking and can be reached only
            // through the bidding round or the in-app bid fallback below.
            val rankedSsps = BidPricing.sortAndPriceSsps(
                eligibleSsps.filter { !it.value.isBidSupported() }.map { it.value }.toList(),
                adUnitInfo, adRequestId, inAppBid, floorPrice
            )
            // Names are joined with no separator, and this string is forwarded to every SSP load
            // and its bundle.
            val sspList = rankedSsps.joinToString("") { it.ssp.name }
            if (nextIndex < rankedSsps.size) {
                // Loads a window of `priority` SSPs starting at nextIndex; with priority 3,
                // nextIndex 2 and 4 ranked SSPs it tries indexes 2, 3 and 4, and getOrNull skips
                // 4. With priority 1 this is a single step, and failures move nextIndex forward
                // one at a time.
                for (index in nextIndex until adUnitInfo.priority + nextIndex) {
                    val rankedSsp = rankedSsps.getOrNull(index)
                    if (rankedSsp != null) {
                        CrackleAppOpenAd.sdkHelper.loadFromSsp(
                            rankedSsp.ssp, context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded,
                            index, rankedSsps.size, rankedSsp.price, inAppBid, bidEligible, sspList, retryCount
                        )
                    }
                }
                return
            }
            // Once the ranked list is used up, the SSP that won the in-app bid gets one load at
            // the bid price, but only if it is still among the eligible SSPs.
            if (inAppBid.isValidBid()) {
                val bidSsp = eligibleSsps.firstOrNull { it.key == inAppBid.ssp }?.value
                if (bidSsp != null) {
                    CrackleAppOpenAd.sdkHelper.loadFromSsp(
                        bidSsp, context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded,
                        nextIndex, rankedSsps.size, inAppBid.price, inAppBid, bidEligible, sspList, retryCount
                    )
                    return
                }
            }
            scheduleRetryOrFail(adsError, context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, retryCount)
            return
        }
        // No SSP ready yet: poll every 200 ms, up to 20 times
        if (pollCount < 20) {
            AdUtils.handler.postDelayed({
                retryLoad(this, context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded, pollCount, nextIndex, inAppBid, bidEligible, adsError, retryCount)
            }, 200L)
        } else {
            scheduleRetryOrFail(adsError, context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, retryCount)
        }
    }

    fun loadFromSsp(
        ssp: SSP, context: Context, adUnitInfo: CoreConfig, adRequestId: String, listener: CrackleAdListener?,
        floorPrice: Double, isRetryLoad: Boolean, onAdLoaded: () -> Unit, index: Int, count: Int, price: Double,
        inAppBid: AdBid, bidEligible: Boolean, sspList: String, retryCount: Int
    ) {
        // An empty resolved id means this SSP has no placement for the unit, so no network load is
        // started and the else branches decide what happens next.
        val sspAdUnitId = adUnitInfo.resolveSspValue(ssp.name)
        if (sspAdUnitId.length > 0) {
            val sspName = ssp.name
            val sspBid = inAppBid.resetIfSameSsp(ssp.name)
            val loadStartTime = System.currentTimeMillis()
            // The full-screen counter for the unit is raised before every SSP load starts.
            FullScreenAdCache.incrementFullScreenCounter(adUnitInfo.adUnitId)
            ssp.loadAppOpenAd(
                context, sspAdUnitId,
                AppOpenAdListener(floorPrice, index, count, retryCount, loadStartTime, context, adRequestId, sspName, sspList, onAdLoaded, adUnitInfo, sspBid, listener, isRetryLoad, bidEligible),
                LogSspLoad(adUnitInfo, ssp), SspBidTracker(adUnitInfo, ssp), price, inAppBid.extras,
                AdUtils.sessionId(), adUnitInfo.getSspWeight(ssp.name),
                AdUtils.buildBundle(context, ssp.name, sspAdUnitId, floorPrice, sspList), adUnitInfo.frequency, adUnitInfo.adUnitId
            )
            // Only waterfall (non-bidding) SSPs are recorded toward per-SSP frequency caps here.
            if (!ssp.isBidSupported()) {
                FreqCapManager.recordSspLoad(ssp.name, adUnitInfo)
            }
            AdStatsTracker.trackSspRequest(adUnitInfo.adUnitId, ssp.name, isRetryLoad)
        } else if (adUnitInfo.priority == 1) {
            // For a sequential unit, a missing placement moves straight to the next ranked SSP,
            // with polling reset to 0.
            loadFromSsps(context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, onAdLoaded, 0, index + 1, inAppBid, bidEligible, AdErrors.internalError, retryCount)
        } else {
            val internalError = AdErrors.internalError
            // For parallel units each missing placement counts as one failed attempt; when the
            // tally equals min(count, priority), for example the second failure with count 2 and
            // priority 3, the tally resets and the retry-or-fail path runs once.
            AdRetryTracker.increment(adRequestId)
            if (AdRetryTracker.count(adRequestId) == min(count, adUnitInfo.priority)) {
                AdRetryTracker.reset(adRequestId)
                scheduleRetryOrFail(internalError, context, adUnitInfo, adRequestId, listener, floorPrice, isRetryLoad, retryCount)
            }
        }
    }
}
