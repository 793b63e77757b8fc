/*
 * Loads rewarded ads by choosing SSPs from the shared AdUtils.sspMap and asking each chosen SSP to
 * load. loadRewardedAd sends the request through FrequencyCapper. selectAndLoad filters the SSPs
 * and either starts a bid round (priority 1, no bid yet) or walks a price-sorted waterfall,
 * handing each entry to loadFromSsp. With priority 1 the waterfall goes one SSP at a time and
 * moves to adIndex + 1 when a placement is missing. Larger priorities load that many SSPs at once
 * and count failures in AdRetryTracker. handleLoadFailure tries the pickInHouseAd fallback and
 * then schedules retries through retryLoad while retryCount is below 2.
 */
package ads.loader

import android.content.Context
import ad.sdk.AdBidHelper
import ad.sdk.AdRetryTracker
import ad.sdk.isPriceEligible
import ad.sdk.resolveSspValue
import ad.sdk.getSspWeight
import ad.sdk.pickInHouseAd
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.BidPricing
import ad.sdk.FreqCapManager
import ad.sdk.FrequencyCapper
import ad.sdk.FullScreenAdCache
import ad.sdk.resetIfSameSsp
import ad.sdk.isValidBid
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Holds no fields. A request's progress travels in arguments such as adIndex, attempt and
 * retryCount, and in shared objects such as AdUtils.sspMap and AdRetryTracker.
 */
class RewardedAdLoader {

    /**
     * Starts a new attempt with retryCount raised by one and the same request id. notifyFailure
     * and onAdLoaded fall back to their defaults (false and a no-op), so retried loads run with
     * failure notification off.
     */
    fun retryLoad(
        context: Context,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        retryCount: Int,
    ) {
        loadRewardedAd(
            context = context,
            adUnitInfo = adUnitInfo,
            adRequestId = adRequestId,
            listener = listener,
            rewardListener = rewardListener,
            floorPrice = floorPrice,
            retryCount = retryCount + 1
        )
    }

    /**
     * Load a rewarded ad
     *
     * @param context Context used for loading
     * @param adUnitInfo Resolved ad unit configuration
     * @param adRequestId Unique request identifier
     * @param listener Optional callback for ad lifecycle events
     * @param rewardListener Optional callback for reward events
     * @param floorPrice Minimum acceptable bid price
     * @param notifyFailure Whether to notify the listener about failure
     * @param onAdLoaded Callback invoked on successful load
     * @param retryCount The current retry count
     */
    fun loadRewardedAd(
        context: Context,
        adUnitInfo: CoreConfig,
        adRequestId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdListener? = null,
        rewardListener: CrackleUserRewardListener? = null,
        floorPrice: Double = 0.0,
        notifyFailure: Boolean = false,
        onAdLoaded: () -> Unit = {},
        retryCount: Int = 0,
    ) {
        // Passes the frequency capper two callbacks that capture the same arguments, including
        // retryCount, so a retry chain keeps its count through either callback.
        FrequencyCapper.enforceFrequencyCap(
            adUnitInfo,
            null,
            listener,
            notifyFailure,
            CrackleRewardedAd.requestFlag,
            RetryLoadCallback(
                context,
                adUnitInfo,
                adRequestId,
                listener,
                rewardListener,
                floorPrice,
                onAdLoaded,
                retryCount
            ),
            RewardedAdLoadLambda(
                context,
                adUnitInfo,
                adRequestId,
                listener,
                rewardListener,
                floorPrice,
                notifyFailure,
                onAdLoaded,
                retryCount
            )
        )
        // Runs after enforceFrequencyCap returns, so the request is counted for the ad unit
        // whatever the cap decides.
        AdStatsTracker.trackRequest(adUnitInfo.adUnitId)
    }

    /**
     * Select the eligible SSPs for this ad unit and load from them. While no SSP
     * is available the selection is retried every 200 ms, up to 20 times.
     */
    fun selectAndLoad(
        context: Context,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        notifyFailure: Boolean,
        onAdLoaded: () -> Unit,
        attempt: Int,
        adIndex: Int,
        crackleInAppBid: AdBid,
        allBids: Boolean,
        adsError: AdsError,
        retryCount: Int
    ) {

        // Takes the candidate set under the sspMap lock. filter builds new maps, so the rest of
        // the method works on that result and does not hold the lock.
        val sspSnapshot = synchronized(AdUtils.sspMap) {

            // Only SSPs named in the unit's channelNames qualify, and an empty key is excluded
            // even if it is listed.
            AdUtils.sspMap.filter { it.key in adUnitInfo.channelNames && it.key != "" }
                .filter {
                    // Rewarded support always qualifies. Bid support counts only when allBids is
                    // true, as RewardedAdErrorCallback passes it.
                    it.value.isRewardedSupported() || (allBids && it.value.isBidSupported())
                }
                .filter {
                    // The price check uses the higher of the floor and the in-app bid price: a
                    // floor of 0.5 with a bid of 1.2 checks eligibility at 1.2.
                    adUnitInfo.isPriceEligible(it.key, floorPrice.coerceAtLeast(crackleInAppBid.price))
                }
                .filter { !FreqCapManager.isSspFreqCapped(it.key, adUnitInfo) }
                .takeIf { it.isNotEmpty() }
        } ?: run {

            // Attempts 0 to 19 each post one delayed retry. When the call with attempt 20 still
            // finds nothing, handleLoadFailure reports the carried adsError.
            if (attempt < 20) {
                AdUtils.handler.postDelayed({
                    selectAndLoad(
                        adIndex = adIndex,
                        floorPrice = floorPrice,
                        listener = listener,
                        crackleInAppBid = crackleInAppBid,
                        retryCount = retryCount,
                        onAdLoaded = onAdLoaded,
                        adsError = adsError,
                        adRequestId = adRequestId,
                        adUnitInfo = adUnitInfo,
                        notifyFailure = notifyFailure,
                        context = context,
                        attempt = attempt + 1,
                        allBids = allBids,
                        rewardListener = rewardListener
                    )
                }, 200L)
            } else {
                handleLoadFailure(
                    error = adsError,
                    context = context,
                    adUnitInfo = adUnitInfo,
                    adRequestId = adRequestId,
                    listener = listener,
                    rewardListener = rewardListener,
                    floorPrice = floorPrice,
                    notifyFailure = notifyFailure,
                    onAdLoaded = onAdLoaded,
                    index = adIndex,
                    size = 0,
                    bidPrice = 0.0,
                    inAppBid = crackleInAppBid,
                    allBids = allBids,
                    sspRequestId = "",
                    retryCount = retryCount,
                    requestParams = null
                )
            }
            // Returns from selectAndLoad, not just from the run block, because a retry or failure
            // has already been scheduled or handled.
            return
        }

        // The bid round runs only for sequential units (priority 1) that have no in-app bid SSP
        // yet and are not already in an allBids pass. Re-entry with allBids true skips it.
        if (
            adUnitInfo.priority == 1 && crackleInAppBid.ssp.isEmpty() && !allBids
            && sspSnapshot.any { it.value.isBidSupported() }
        ) {
            sspSnapshot.filter { it.value.isBidSupported() }
                .run {
                    // Only bid-capable SSPs are priced here, and an empty request id is passed to
                    // sortAndPriceSsps, unlike the waterfall call below.
                    val bidSspQueue =
                        BidPricing.sortAndPriceSsps(map { it.value }.toList(), adUnitInfo, "", crackleInAppBid, floorPrice)

                    // Bidding continues asynchronously through the two callbacks.
                    // RewardedAdErrorCallback re-enters selectAndLoad at the same attempt and
                    // index, and BidFailureCallback is built with the original adsError.
                    AdBidHelper.loadBids(
                        context,
                        bidSspQueue,
                        adUnitInfo,
                        notifyFailure,
                        RewardedAdErrorCallback(
                            context = context,
                            adUnitInfo = adUnitInfo,
                            rewardListener = rewardListener,
                            listener = listener,
                            onAdLoaded = onAdLoaded,
                            adRequestId = adRequestId,
                            floorPrice = floorPrice,
                            notifyFailure = notifyFailure,
                            adIndex = adIndex,
                            attempt = attempt,
                            inAppBid = crackleInAppBid,
                            retryCount = retryCount
                        ),
                        BidFailureCallback(
                            context,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            rewardListener,
                            floorPrice,
                            notifyFailure,
                            onAdLoaded,
                            attempt,
                            adIndex,
                            adsError,
                            retryCount
                        ))
                }

            return
        }

        // The waterfall uses only SSPs without bid support. Bid SSPs in the snapshot are reached
        // in this method only through the in-app bid branch below.
        sspSnapshot.filter { !it.value.isBidSupported() }
            .run {
                BidPricing.sortAndPriceSsps(
                    map { it.value }.toList(),
                    adUnitInfo,
                    adRequestId,
                    crackleInAppBid,
                    floorPrice
                )
            }
            .run {
                // sspRequestId joins the queue's SSP names in order with no separator, so names A,
                // B, C give "ABC".
                val sspRequestId = joinToString("") { it.ssp.name }

                val countUp = this

                if (adIndex < countUp.size) {
                    // Loads priority entries in parallel starting at adIndex. With adIndex 2,
                    // priority 2 and a queue of 3, index 2 is loaded and getOrNull skips index 3.
                    for (index in adIndex until (adIndex + adUnitInfo.priority)) {
                        val sspInfo = countUp.getOrNull(index) ?: continue

                        CrackleRewardedAd.loader.loadFromSsp(
                            ssp = sspInfo.ssp,
                            context = context,
                            adUnitInfo = adUnitInfo,
                            adRequestId = adRequestId,
                            listener = listener,
                            rewardListener = rewardListener,
                            floorPrice = floorPrice,
                            notifyFailure = notifyFailure,
                            onAdLoaded = onAdLoaded,
                            index = index,
                            size = countUp.size,
                            bidPrice = sspInfo.price,
                            inAppBid = crackleInAppBid,
                            allBids = allBids,
                            sspRequestId = sspRequestId,
                            retryCount = retryCount,
                            requestParams = null
                        )
                    }
                    // Returns once the batch is started, so the failure path below does not also
                    // run.
                    return
                } else if (crackleInAppBid.isValidBid()) {
                    // Reached when adIndex has passed the end of the waterfall. The in-app bid's
                    // SSP is looked up in the full snapshot, which may include bid SSPs, and
                    // loaded at the bid's price. If that SSP is absent, control falls to the
                    // failure below.
                    val bidSsp = sspSnapshot.entries.find { it.key == crackleInAppBid.ssp }
                    bidSsp?.value?.let { value ->
                        CrackleRewardedAd.loader.loadFromSsp(
                            ssp = value,
                            context = context,
                            adUnitInfo = adUnitInfo,
                            adRequestId = adRequestId,
                            listener = listener,
                            rewardListener = rewardListener,
                            floorPrice = floorPrice,
                            notifyFailure = notifyFailure,
                            onAdLoaded = onAdLoaded,
                            index = adIndex,
                            size = countUp.size,
                            bidPrice = crackleInAppBid.price,
                            inAppBid = crackleInAppBid,
                            allBids = allBids,
                            sspRequestId = sspRequestId,
                            retryCount = retryCount,
                            requestParams = null
                        )
                        return
                    }
                }

                // Reached when the waterfall is exhausted and no usable in-app bid SSP remains.
                // Size 0, price 0 and an empty request id are passed.
                handleLoadFailure(
                    error = adsError,
                    context = context,
                    adUnitInfo = adUnitInfo,
                    adRequestId = adRequestId,
                    listener = listener,
                    rewardListener = rewardListener,
                    floorPrice = floorPrice,
                    notifyFailure = notifyFailure,
                    onAdLoaded = onAdLoaded,
                    index = adIndex,
                    size = 0,
                    bidPrice = 0.0,
                    inAppBid = crackleInAppBid,
                    allBids = allBids,
                    sspRequestId = "",
                    retryCount = retryCount,
                    requestParams = null
                )
            }
    }

    /**
     * Load a rewarded ad from a specific SSP
     *
     * @param ssp The SSP to load from
     * @param adUnitInfo The ad unit configuration details
     * @param index The position of the SSP in the queue
     * @param size The size of the SSP queue
     * @param allBids Whether this load request is bid request
     * @param retryCount The current retry count
     * @param notifyFailure Whether to notify the listener about failure
     */
    fun loadFromSsp(
        ssp: SSP,
        context: Context,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        notifyFailure: Boolean,
        onAdLoaded: () -> Unit,
        index: Int,
        size: Int,
        bidPrice: Double,
        inAppBid: AdBid,
        allBids: Boolean,
        sspRequestId: String,
        retryCount: Int,
        requestParams: AdRequestParams?
    ) {
        // Resolve the SSP's placement for this ad unit
        val sspPlacement = adUnitInfo.resolveSspValue(ssp.name)
        // Proceeds when the SSP has a placement or explicit request params were given, so request
        // params always reach the SSP even when the placement is empty.
        if (sspPlacement.isNotEmpty() || requestParams != null) {
            // A placement from request params takes precedence over the resolved one.
            val placementId = requestParams?.adUnitId ?: sspPlacement
            val sspName = ssp.name

            // Add bid to cache
            val bidToken = inAppBid.resetIfSameSsp(ssp.name)
            val requestTime = System.currentTimeMillis()

            // Listener for this single SSP attempt. It is given its queue index and size, the
            // retry count and the request time, along with the request's callbacks.
            val adListener = RewardedAdListener(
                floorPrice,
                index,
                size,
                retryCount,
                requestTime,
                context,
                adRequestId,
                sspName,
                sspRequestId,
                onAdLoaded,
                adUnitInfo,
                requestParams,
                bidToken,
                listener,
                rewardListener,
                notifyFailure,
                allBids
            )
            val rewardWrapper = RewardListenerWrapper(rewardListener)
            val adLoaded = SspLoadedAction(adUnitInfo, ssp, requestParams)
            val bidTracker = SspBidTracker(adUnitInfo, ssp)
            // Extras come from requestParams.payloads when both are non-null, and otherwise from
            // the in-app bid.
            val extras = requestParams?.run {
                payloads
            } ?: inAppBid.extras

            // Incremented before loadRewardedAd is called on the SSP, for every SSP load made
            // here.
            FullScreenAdCache.incrementFullScreenCounter(adUnitInfo.adUnitId)
            ssp.loadRewardedAd(
                context,
                placementId,
                adListener,
                rewardWrapper,
                adLoaded,
                bidTracker,
                bidPrice,
                extras,
                AdUtils.sessionId(),
                adUnitInfo.getSspWeight(ssp.name),
                AdUtils.buildBundle(context, ssp.name, sspPlacement, floorPrice, sspRequestId),
                adUnitInfo.frequency,
                adUnitInfo.adUnitId
            )

            // Bid-capable SSPs skip this record, so only waterfall-type loads are noted with
            // FreqCapManager.
            if (!ssp.isBidSupported())
                FreqCapManager.recordSspLoad(ssp.name, adUnitInfo)

            AdStatsTracker.trackSspRequest(adUnitInfo.adUnitId, ssp.name, notifyFailure)
        } else if (adUnitInfo.priority == 1) {
            // Sequential mode moves to the next waterfall entry. It starts a fresh selection at
            // attempt 0 with adIndex index + 1, keeps the in-app bid and resets the error to
            // internalError.
            selectAndLoad(
                context = context,
                adUnitInfo = adUnitInfo,
                adRequestId = adRequestId,
                listener = listener,
                rewardListener = rewardListener,
                floorPrice = floorPrice,
                notifyFailure = notifyFailure,
                onAdLoaded = onAdLoaded,
                attempt = 0,
                adIndex = index + 1,
                crackleInAppBid = inAppBid,
                allBids = allBids,
                adsError = AdErrors.internalError,
                retryCount = retryCount
            )
        } else {
            val internalError = AdErrors.internalError
            // Counts this failure per request id. With size 3 and priority 2, failure is reported
            // once the count reaches 2. With size 1 and priority 3, a count of 1 is enough.
            AdRetryTracker.increment(adRequestId)

            // Fail only once every parallel load of this request has failed
            if (AdRetryTracker.count(adRequestId) == minOf(size, adUnitInfo.priority)) {
                // Resets the counter before reporting, so a later batch with the same request id
                // starts counting from zero.
                AdRetryTracker.reset(adRequestId)
                handleLoadFailure(
                    error = internalError,
                    context = context,
                    adUnitInfo = adUnitInfo,
                    adRequestId = adRequestId,
                    listener = listener,
                    rewardListener = rewardListener,
                    floorPrice = floorPrice,
                    notifyFailure = notifyFailure,
                    onAdLoaded = onAdLoaded,
                    index = index,
                    size = size,
                    bidPrice = bidPrice,
                    inAppBid = inAppBid,
                    allBids = allBids,
                    sspRequestId = sspRequestId,
                    retryCount = retryCount,
                    requestParams = null
                )
            }
        }
    }

    /**
     * Handles a failed selection or load. It tries the pickInHouseAd fallback, may schedule a
     * retry, and then notifies the listener when notifyFailure is set.
     */
    fun handleLoadFailure(
        error: AdsError,
        context: Context,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        listener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        floorPrice: Double,
        notifyFailure: Boolean,
        onAdLoaded: () -> Unit,
        index: Int,
        size: Int,
        bidPrice: Double,
        inAppBid: AdBid,
        allBids: Boolean,
        sspRequestId: String,
        retryCount: Int,
        requestParams: AdRequestParams?
    ) {
        // Fall back to SSP "13" when request params can be picked for this ad unit
        if (requestParams == null) {
            // The pick is scored against the higher of floorPrice and the unit's minScore: a floor
            // of 0.3 with a minScore of 0.5 uses 0.5.
            adUnitInfo.pickInHouseAd(floorPrice.coerceAtLeast(adUnitInfo.minScore))
                ?.let { inHouseParams ->
                    val inHouse = synchronized(AdUtils.sspMap) { AdUtils.sspMap["13"] }
                    // If the map has no entry for that key, the fallback is skipped and the retry
                    // logic below runs as usual.
                    if (inHouse != null) {
                        CrackleRewardedAd.loader.loadFromSsp(
                            ssp = inHouse,
                            context = context,
                            adUnitInfo = adUnitInfo,
                            adRequestId = adRequestId,
                            listener = listener,
                            rewardListener = rewardListener,
                            floorPrice = floorPrice,
                            notifyFailure = notifyFailure,
                            onAdLoaded = onAdLoaded,
                            index = index,
                            size = size,
                            bidPrice = bidPrice,
                            inAppBid = inAppBid,
                            allBids = allBids,
                            sspRequestId = sspRequestId,
                            retryCount = retryCount,
                            requestParams = inHouseParams
                        )
                        // Returning skips retry scheduling and the listener notification. The
                        // fallback load carries non-null request params, so it always takes
                        // loadFromSsp's first branch.
                        return
                    }
                }
        }

        // Retry the load if requested and retries remain (max 2 retries)
        if (AdUtils.isRequestAllowed(adUnitInfo) && retryCount < 2) {
            // retryLoad raises the count, so retryCount 0 schedules a retry as 1 and retryCount 1
            // schedules one as 2. At 2 no retry is posted. The delay comes from
            // retryDelay(retryCount + 1).
            AdUtils.handler.postDelayed(
                {
                    retryLoad(
                        adRequestId = adRequestId,
                        context = context,
                        adUnitInfo = adUnitInfo,
                        rewardListener = rewardListener,
                        listener = listener,
                        floorPrice = floorPrice,
                        retryCount = retryCount
                    )
                },
                AdUtils.retryDelay(retryCount + 1)
            )
        }

        // Notification does not wait for a scheduled retry. When notifyFailure is true, the
        // listener hears of this failure even if a retry is pending.
        if (notifyFailure) listener?.onAdFailedToLoad(error)
    }
}
