/*
 * Loads rewarded interstitial ads across SSPs. A request first passes a frequency-cap check.
 * loadFromSsps then filters the shared SSP map down to eligible networks, optionally runs a
 * bidding round, and otherwise walks a price-sorted waterfall in batches of adUnitInfo.priority
 * entries, each handled by loadFromSsp. When no SSP is eligible it polls every 200 ms, up to 20
 * times. Terminal failures go to notifyLoadFailure, which may schedule a whole new request, and
 * empty-placement failures within a batch are counted in AdRetryTracker under the request id.
 */
package ads.loader

import android.content.Context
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
import ad.sdk.resetIfSameSsp
import ad.sdk.isValidBid
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP
import kotlin.math.max
import kotlin.math.min

object RewardedInterstitialWaterfall {

    /**
     * Re-enters the full load with the reload attempt raised by one, so the limit of two in
     * notifyLoadFailure eventually ends the chain. Because this is private, its only caller is the
     * delayed post in notifyLoadFailure.
     */
    private fun loadAfterDelay(context: Context, adUnitInfo: CoreConfig, adRequestId: String, listener: CrackleAdListener?, rewardListener: CrackleUserRewardListener?, bidFloor: Double, retryCount: Int) {
        loadRewardedInterstitial(
            context, adUnitInfo, adRequestId, listener, rewardListener,
            bidFloor, retryCount = retryCount + 1
        )
    }

    /**
     * The public entry point. The frequency capper decides between invoking the loaded callback
     * and starting the SSP search. The SSP search starts with poll count 0, index 0, an empty bid,
     * bidding not done and an internal error as the default failure. retryCount here becomes the
     * reload attempt, and the request is counted in stats after the cap check is issued.
     */
    fun loadRewardedInterstitial(
        context: Context, adUnitInfo: CoreConfig, adRequestId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdListener? = null, rewardListener: CrackleUserRewardListener? = null, bidFloor: Double = 0.0, localCall: Boolean = false,
        loadedCallback: () -> Unit = EmptyOnLoaded, retryCount: Int = 0
    ) {
        FrequencyCapper.enforceFrequencyCap(
            adUnitInfo,
            null,
            listener,
            localCall,
            CrackleRewardedInterstitialAd.adFormat,
            { loadedCallback.invoke() },
            { loadFromSsps(context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, localCall, loadedCallback, 0, 0, AdBid(), false, AdErrors.internalError, retryCount) }
        )
        AdStatsTracker.trackRequest(adUnitInfo.adUnitId)
    }

    /**
     * The parameter named retryCount is the 200 ms poll counter, while reloadAttempt is the value
     * that notifyLoadFailure limits. startIndex is the first waterfall position of the current
     * batch.
     */
    fun loadFromSsps(
        context: Context, adUnitInfo: CoreConfig, adRequestId: String, listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?, bidFloor: Double, localCall: Boolean,
        loadedCallback: () -> Unit, retryCount: Int, startIndex: Int, inAppBid: AdBid,
        biddingDone: Boolean, lastError: AdsError, reloadAttempt: Int
    ) {
        // Takes a snapshot under the map's lock. An SSP is kept only if it is listed in the unit's
        // channels with a non-empty key, supports rewarded interstitials (or bidding, once bidding
        // is done), passes the price check against the higher of the floor and the in-app bid, and
        // is not frequency-capped. An empty result becomes null, which means "poll again".
        val availableSsps = synchronized(AdUtils.sspMap) {
            AdUtils.sspMap
                .filter { adUnitInfo.channelNames.contains(it.key) && it.key.isNotEmpty() }
                .filter { (it.value.isRewardedInterstitialSupported() || (biddingDone && it.value.isBidSupported())) }
                .filter { adUnitInfo.isPriceEligible(it.key, max(bidFloor, inAppBid.price)) }
                .filter { !FreqCapManager.isSspFreqCapped(it.key, adUnitInfo) }
                .takeUnless { it.isEmpty() }
        }
        if (availableSsps != null) {
            // A bidding round runs only for priority 1, with no in-app bid SSP and bidding not yet
            // done. If no eligible SSP supports bidding, the plain waterfall runs instead.
            if (adUnitInfo.priority == 1 && inAppBid.ssp.isEmpty() && !biddingDone) {
                val bidCandidates = availableSsps.filter { it.value.isBidSupported() }.map { it.value }.toMutableList()
                if (bidCandidates.isNotEmpty()) {
                    val bidSsps = BidPricing.sortAndPriceSsps(
                        bidCandidates,
                        adUnitInfo, "", inAppBid, bidFloor
                    )
                    // The error path, RewardedRetryOnError, re-enters loadFromSsps with
                    // biddingDone true, so this branch is not taken a second time.
                    AdBidHelper.loadBids(
                        context, bidSsps, adUnitInfo, localCall,
                        RewardedRetryOnError(context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, localCall, loadedCallback, retryCount, startIndex, inAppBid, reloadAttempt),
                        RewardedInterstitialBidCallback(context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, localCall, loadedCallback, retryCount, startIndex, lastError, reloadAttempt)
                    )
                    return
                }
            }
            // The waterfall uses only SSPs without bid support, sorted and priced against the
            // in-app bid and the floor.
            val sspItems = BidPricing.sortAndPriceSsps(
                availableSsps.filter { !it.value.isBidSupported() }.map { it.value }.toMutableList(),
                adUnitInfo, adRequestId, inAppBid, bidFloor
            )
            // The names from NameExtractor are joined with no separator. The result is passed to
            // every listener and request bundle of this round.
            val waterfallSummary = sspItems.joinToString(separator = "", transform = NameExtractor)
            // A startIndex at or past the list size means the waterfall is exhausted.
            if (startIndex < sspItems.size) {
                // Requests the next batch of waterfall entries in parallel
                val endIndex = adUnitInfo.priority + startIndex
                // Example: with priority 3, startIndex 3 and five items, indices 3, 4 and 5 are
                // tried, and index 5 is skipped because getOrNull returns null.
                for (i in startIndex until endIndex) {
                    val item = sspItems.getOrNull(i)
                    if (item != null) {
                        loadFromSsp(
                            item.ssp, context, adUnitInfo, adRequestId, listener,
                            rewardListener, bidFloor, localCall, loadedCallback, i,
                            sspItems.size, item.price, inAppBid, biddingDone, waterfallSummary,
                            reloadAttempt
                        )
                    }
                }
                return
            }
            // After the waterfall is exhausted, a valid in-app bid is loaded from its own SSP, but
            // only if that SSP is still in the eligible set.
            if (inAppBid.isValidBid()) {
                val cachedSsp = availableSsps[inAppBid.ssp]
                if (cachedSsp != null) {
                    loadFromSsp(
                        cachedSsp, context, adUnitInfo, adRequestId, listener,
                        rewardListener, bidFloor, localCall, loadedCallback, startIndex,
                        sspItems.size, inAppBid.price, inAppBid, biddingDone, waterfallSummary, reloadAttempt
                    )
                    return
                }
            }
            notifyLoadFailure(lastError, context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, localCall, reloadAttempt)
            return
        }
        // No eligible SSP is ready yet; poll again shortly
        val retryDelayMs = 200L
        val maxRetries = 20
        if (retryCount < maxRetries) {
            AdUtils.handler.postDelayed(
                { loadFromSsps(context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, localCall, loadedCallback, retryCount + 1, startIndex, inAppBid, biddingDone, lastError, reloadAttempt) },
                retryDelayMs
            )
        } else {
            notifyLoadFailure(lastError, context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, localCall, reloadAttempt)
        }
    }

    /**
     * Schedules a complete new request when AdUtils allows it and fewer than two reloads have
     * happened, delayed by retryDelay of the next attempt. Example: attempts 0 and 1 schedule a
     * reload, attempt 2 does not. For local calls the listener hears the failure even when a
     * reload is scheduled.
     */
    fun notifyLoadFailure(
        adError: AdsError, context: Context, adUnitInfo: CoreConfig, adRequestId: String, listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?, bidFloor: Double, localCall: Boolean, retryCount: Int
    ) {
        if (AdUtils.isRequestAllowed(adUnitInfo) && retryCount < 2) {
            AdUtils.handler.postDelayed(
                { loadAfterDelay(context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, retryCount) },
                AdUtils.retryDelay(retryCount + 1)
            )
        }
        if (localCall) listener?.onAdFailedToLoad(adError)
    }

    /**
     * Loads one entry. The SSP-specific ad unit id comes from the unit config. An empty id under
     * priority 1 moves on to the next index with a fresh poll count; under a higher priority it
     * counts as one failed entry of the parallel batch.
     */
    fun loadFromSsp(
        ssp: SSP, context: Context, adUnitInfo: CoreConfig, adRequestId: String, listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?, bidFloor: Double, localCall: Boolean, loadedCallback: () -> Unit,
        position: Int, totalCount: Int, price: Double, inAppBid: AdBid, biddingDone: Boolean,
        waterfallSummary: String, reloadAttempt: Int
    ) {
        val sspAdUnitId = adUnitInfo.resolveSspValue(ssp.name)
        if (sspAdUnitId.isNotEmpty()) {
            val sspName = ssp.name
            // Before the in-app bid reaches the listener, it is passed through resetIfSameSsp with
            // this SSP's name.
            val sspBid = inAppBid.resetIfSameSsp(ssp.name)
            val requestTime = System.currentTimeMillis()
            FullScreenAdCache.incrementFullScreenCounter(adUnitInfo.adUnitId)
            ssp.loadRewardedInterstitialAd(
                context, sspAdUnitId,
                RewardedInterstitialAdListener(
                    bidFloor, position, totalCount, reloadAttempt, requestTime, context, adRequestId, sspName,
                    waterfallSummary, loadedCallback, adUnitInfo, sspBid, listener, rewardListener, localCall, biddingDone
                ),
                RewardListenerWrapper(rewardListener),
                LogSspLoad(adUnitInfo, ssp),
                SspBidTracker(adUnitInfo, ssp),
                price, inAppBid.extras, AdUtils.sessionId(),
                adUnitInfo.getSspWeight(ssp.name),
                AdUtils.buildBundle(context, ssp.name, sspAdUnitId, bidFloor, waterfallSummary),
                adUnitInfo.frequency, adUnitInfo.adUnitId
            )
            // Only SSPs without bid support record a load toward their SSP frequency cap here.
            if (!ssp.isBidSupported()) {
                FreqCapManager.recordSspLoad(ssp.name, adUnitInfo)
            }
            AdStatsTracker.trackSspRequest(adUnitInfo.adUnitId, ssp.name, localCall)
        } else if (adUnitInfo.priority == 1) {
            loadFromSsps(
                context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, localCall, loadedCallback,
                0, position + 1, inAppBid, biddingDone, AdErrors.internalError, reloadAttempt
            )
        } else {
            val internalError = AdErrors.internalError
            // The counter is keyed by request id and shared by the batch's entries. Example: with
            // two items and priority 3, the failure is reported when the count reaches 2.
            AdRetryTracker.increment(adRequestId)
            // Report failure only once every entry of the batch has failed
            if (AdRetryTracker.count(adRequestId) == min(totalCount, adUnitInfo.priority)) {
                // The reset lets a later batch under the same request id count from zero.
                AdRetryTracker.reset(adRequestId)
                notifyLoadFailure(internalError, context, adUnitInfo, adRequestId, listener, rewardListener, bidFloor, localCall, reloadAttempt)
            }
        }
    }
}
