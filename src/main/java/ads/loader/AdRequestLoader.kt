/*
 * Loads banner and native ads by walking a ranked list of SSPs drawn from the shared
 * AdUtils.sspMap. The companion entry points pass each request to FrequencyCapper together with
 * task objects that carry every request argument, then count the request. requestBannerAds and
 * requestNativeAds filter the eligible SSPs and then take one of two routes: a bid round through
 * AdBidHelper, or a batch of up to priority SSPs starting at startFrom. Once the list is used up
 * they fall through to the failure handlers. Those handlers notify the caller and may reschedule
 * the whole load on AdUtils.handler with a higher retry round, while AdRetryTracker (keyed by
 * adRequestId) and FreqCapManager keep state between calls.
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
import ad.sdk.BidPricing
import ad.sdk.FreqCapManager
import ad.sdk.FrequencyCapper
import ad.sdk.AdUtils
import ad.sdk.isValidBid
import ad.sdk.resetIfSameSsp
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Several calls inside these methods go through CrackleAdLoader.requestHelper rather than this, so
 * the next step of a request may run on that instance.
 */
class AdRequestLoader {
    companion object {
        /**
         * By default the request id is the current time in milliseconds, with no listener, a price
         * of 0.0 and attempt 0. BannerLoadTask and LoadAdsAction receive the same arguments, and
         * FrequencyCapper decides between them using the banner refresh flag. The request is
         * counted after that hand-off whatever the cap decides.
         */
        fun loadBannerAd(
            context: Context,
            adFormat: List<AdFormat2>,
            adUnitInfo: CoreConfig,
            adRequestId: String = System.currentTimeMillis().toString(),
            crackleAd: CrackleAdViewAdListener? = null,
            adPrice: Double = 0.0,
            enableAdErrorCb: Boolean = false,
            isFirstAdRequest: AtomicBoolean = AtomicBoolean(false),
            onAdLoaded: () -> Unit = {},
            onAdFailedToLoad: () -> Unit = {},
            attempt: Int = 0
        ) {
            FrequencyCapper.enforceFrequencyCap(adUnitInfo, crackleAd, null, enableAdErrorCb, CrackleAdLoader.refreshScheduled,
                BannerLoadTask(context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice, onAdLoaded, onAdFailedToLoad, attempt),
                LoadAdsAction(context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice, enableAdErrorCb, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, attempt)
            )

            AdStatsTracker.trackRequest(adUnitInfo.adUnitId)
        }

        /**
         * Native counterpart of loadBannerAd: it uses the native refresh flag and takes no ad
         * formats and no first-request flag.
         */
        fun loadNativeAd(
            context: Context,
            adUnitInfo: CoreConfig,
            adRequestId: String = System.currentTimeMillis().toString(),
            crackleAd: CrackleAdViewAdListener? = null,
            adPrice: Double = 0.0,
            enableAdErrorCb: Boolean = false,
            onAdLoaded: () -> Unit = {},
            onAdFailedToLoad: () -> Unit = {},
            attempt: Int = 0
        ) {
            FrequencyCapper.enforceFrequencyCap(adUnitInfo, crackleAd, null, enableAdErrorCb, CrackleAdLoader.nativeRefreshScheduled,
                NativeLoadTask(context, adUnitInfo, adRequestId, crackleAd, adPrice, onAdLoaded, onAdFailedToLoad, attempt),
                NativeLoadAction(context, adUnitInfo, adRequestId, crackleAd, adPrice, enableAdErrorCb, onAdLoaded, onAdFailedToLoad, attempt)
            )

            AdStatsTracker.trackRequest(adUnitInfo.adUnitId)
        }
    }

    /**
     * startFrom is the index in the sorted non-bidding list where the next batch begins. attempt
     * counts 200 ms waits for an SSP to become eligible. hbFailRetry is the retry round passed
     * through to the failure handler.
     */
    fun requestBannerAds(
        context: Context,
        adFormat: List<AdFormat2>,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        crackleAd: CrackleAdViewAdListener?,
        adPrice: Double,
        enableAdErrorCb: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        attempt: Int,
        startFrom: Int,
        crackleInAppBid: AdBid,
        intentResult: Boolean,
        adsError: AdsError,
        hbFailRetry: Int
    ) {
        // Filtering runs under the sspMap lock. An SSP is kept if all of these hold: it is
        // configured for this unit under a non-empty key; it can serve the first format, or can
        // bid when intentResult is set; it passes the price check at the higher of adPrice and the
        // known bid price; and it is not frequency capped. adFormat[0] throws on an empty list. An
        // empty result becomes null.
        val s2s = synchronized(AdUtils.sspMap) {
            AdUtils.sspMap.entries
                .filter { it.key in adUnitInfo.channelNames && it.key != "" }
                .filter { it.value.isBannerAdSupported(adFormat[0]) || (intentResult && it.value.isBidSupported())  }
                .filter { adUnitInfo.isPriceEligible(it.key, kotlin.math.max(adPrice, crackleInAppBid.price)) }
                .filter { !FreqCapManager.isSspFreqCapped(it.key, adUnitInfo) }
                .ifEmpty { null }
        }

        if (s2s != null) {
            // The bid round runs only for single-slot units with no known bid SSP and no
            // intentResult. If none of the eligible SSPs can bid, execution falls through to the
            // waterfall below.
            if (adUnitInfo.priority == 1 && crackleInAppBid.ssp.isEmpty() && !intentResult) {
                val bidList = s2s.filter { it.value.isBidSupported() }
                val network = bidList.map { it.value }.toList()
                if (network.isNotEmpty()) {
                    // Single ad slot without a known bid: ask the bid-capable SSPs first
                    val priorityList = BidPricing.sortAndPriceSsps(network, adUnitInfo, "", crackleInAppBid, adPrice)

                    // Both callbacks are built with the full request state, including startFrom
                    // and hbFailRetry. This method then returns without loading any waterfall SSP
                    // itself.
                    AdBidHelper.loadBids(context, priorityList, adUnitInfo, enableAdErrorCb, LoadNextOnFailure(context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice, enableAdErrorCb, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, attempt, startFrom, crackleInAppBid, hbFailRetry),
                        BidLoadFailure(context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice, enableAdErrorCb, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, attempt, startFrom, adsError, hbFailRetry))
                    return
                }
            }
            // The waterfall uses only SSPs that cannot bid. Bid-capable SSPs are reached through
            // the bid round above or the known bid below.
            val network = s2s.filter { !it.value.isBidSupported() }
            val filteredPriceList = network.map { it.value }.toList()

            val priorityList = BidPricing.sortAndPriceSsps(filteredPriceList, adUnitInfo, adRequestId, crackleInAppBid, adPrice)
            // priorityOrder joins SSP names with no separator, so names "3" and "12" give "312".
            // The same string goes to every load in this pass.
            val priorityOrder = priorityList.joinToString(separator = "") { it.ssp.name }

            if (startFrom < priorityList.size) {
                // Loads a batch of priority consecutive entries and skips indices past the end.
                // For example, with 3 entries, startFrom 2 and priority 2, only index 2 is loaded.
                // Each load receives its index as apiCount and the list size as sspSize.
                for (i in startFrom until startFrom + adUnitInfo.priority) {
                    val item = priorityList.getOrNull(i) ?: continue
                    CrackleAdLoader.requestHelper.loadUnifiedFromSsp(
                        item.ssp, context, adFormat, adUnitInfo, adRequestId, crackleAd,
                        adPrice, enableAdErrorCb, isFirstAdRequest,
                        onAdLoaded, onAdFailedToLoad, i, priorityList.size,
                        item.price, crackleInAppBid, intentResult, priorityOrder, hbFailRetry
                    )
                }
            } else {
                // The waterfall is used up here. The known bid is loaded only if it is valid and
                // its SSP is among the filtered entries, which at this point include bid-capable
                // SSPs.
                var bidLoaded = false

                if (crackleInAppBid.isValidBid()) {
                    val matchingNetwork = s2s.find { it.key == crackleInAppBid.ssp }
                    if (matchingNetwork != null) {
                        bidLoaded = true
                        CrackleAdLoader.requestHelper.loadUnifiedFromSsp(
                            matchingNetwork.value,
                            context,
                            adFormat,
                            adUnitInfo,
                            adRequestId,
                            crackleAd,
                            adPrice,
                            enableAdErrorCb,
                            isFirstAdRequest,
                            onAdLoaded,
                            onAdFailedToLoad,
                            startFrom,
                            priorityList.size,
                            crackleInAppBid.price,
                            crackleInAppBid,
                            intentResult,
                            priorityOrder,
                            hbFailRetry
                        )
                    }
                }
                // With no usable bid, the request fails with size 0, price 0.0 and an empty order
                // string.
                if (!bidLoaded) {
                    CrackleAdLoader.requestHelper.onBannerLoadFailed(
                        adsError,
                        context,
                        adFormat,
                        adUnitInfo,
                        adRequestId,
                        crackleAd,
                        adPrice,
                        enableAdErrorCb,
                        isFirstAdRequest,
                        onAdLoaded,
                        onAdFailedToLoad,
                        startFrom,
                        0, 0.0,
                        crackleInAppBid,
                        intentResult, "",
                        hbFailRetry
                    )
                }
            }
        } else {
            // No eligible SSP yet: the method retries every 200 ms for attempts 0 to 19, about
            // four seconds in total, then fails. This failure call goes to this instance, not to
            // requestHelper.
            if (attempt < 20) {
                AdUtils.handler.postDelayed({
                    requestBannerAds(
                        context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice,
                        enableAdErrorCb, isFirstAdRequest, onAdLoaded,
                        onAdFailedToLoad, attempt + 1, startFrom,
                        crackleInAppBid, intentResult, adsError, hbFailRetry
                    )
                }, 200)
            } else {
                onBannerLoadFailed(
                    adsError,
                    context,
                    adFormat,
                    adUnitInfo,
                    adRequestId,
                    crackleAd,
                    adPrice,
                    enableAdErrorCb,
                    isFirstAdRequest,
                    onAdLoaded,
                    onAdFailedToLoad,
                    startFrom,
                    0, 0.0,
                    crackleInAppBid,
                    intentResult, "",
                    hbFailRetry
                )
            }
        }
    }

    /**
     * Ends a banner request that got no fill. Without bid data, an in-house ad is tried first.
     * Otherwise the caller is told, a fresh load may be scheduled and the listener gets the error.
     */
    fun onBannerLoadFailed(
        adsError: AdsError,
        context: Context,
        adFormat: List<AdFormat2>,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        crackleAd: CrackleAdViewAdListener?,
        adPrice: Double,
        enableAdErrorCb: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        apiCount: Int,
        sspSize: Int,
        priceReturnFromApi: Double,
        crackleInAppBid: AdBid,
        intentResult: Boolean,
        priorityOrder: String,
        hbFailRetry: Int,
        bidDataModel: AdRequestParams? = null
    ) {
        // Without bid data yet, try the SSP keyed "13" with bid data found for the current price
        if (bidDataModel == null) {
            // The in-house lookup uses the higher of adPrice and the unit's minScore: adPrice 0.5
            // with minScore 1.2 looks up at 1.2.
            val fallbackBid = adUnitInfo.pickInHouseAd(kotlin.math.max(adPrice, adUnitInfo.minScore))
            if (fallbackBid != null) {
                val fallbackSsp = synchronized(AdUtils.sspMap) { AdUtils.sspMap["13"] }
                if (fallbackSsp != null) {
                    // Passing the in-house ad as bidDataModel lets loadUnifiedFromSsp go ahead
                    // even when SSP "13" has no configured slot ID. The ad's adUnitId is then used
                    // as the slot.
                    CrackleAdLoader.requestHelper.loadUnifiedFromSsp(
                        fallbackSsp, context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice,
                        enableAdErrorCb, isFirstAdRequest, onAdLoaded, onAdFailedToLoad,
                        apiCount, sspSize, priceReturnFromApi, crackleInAppBid, intentResult, priorityOrder,
                        hbFailRetry, fallbackBid
                    )
                    // Returning skips the callbacks and the retry. If either the in-house ad or
                    // SSP "13" is missing, the normal failure handling below runs instead.
                    return
                }
            }
        }
        // onAdFailedToLoad fires only in round 0, so later rounds don't report the failure again.
        if (hbFailRetry == 0) {
            onAdFailedToLoad()
        }
        // Retries are scheduled only from rounds 0 and 1, giving at most two extra loads, each
        // delayed by AdUtils.retryDelay of the next round. The new round number is passed as
        // loadBannerAd's attempt argument.
        if (AdUtils.isRequestAllowed(adUnitInfo) && hbFailRetry < 2) {
            AdUtils.handler.postDelayed({
                loadBannerAd(context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice, enableAdErrorCb, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, hbFailRetry + 1)
            }, AdUtils.retryDelay(hbFailRetry + 1))
        }
        if (enableAdErrorCb && crackleAd != null) {
            crackleAd.onAdFailedToLoad(adsError)
        }
        // Clearing the flag makes later loadUnifiedFromSsp calls that share this AtomicBoolean
        // rebuild their format objects.
        isFirstAdRequest.set(false)
    }

    /**
     * Sends one unified request to a single SSP. If the SSP has neither a slot ID nor bid data, it
     * moves to the next SSP for single-slot units, or counts a miss for batched units.
     */
    fun loadUnifiedFromSsp(
        s2s: SSP,
        context: Context,
        adFormat: List<AdFormat2>,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        crackleAd: CrackleAdViewAdListener?,
        adPrice: Double,
        enableAdErrorCb: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        apiCount: Int,
        sspSize: Int,
        priceReturnFromApi: Double,
        crackleInAppBid: AdBid,
        intentResult: Boolean,
        priorityOrder: String,
        hbFailRetry: Int,
        bidDataModel: AdRequestParams? = null
    ) {
        val slotId = adUnitInfo.resolveSspValue(s2s.name)
        if (slotId.isNotEmpty() || bidDataModel != null) {
            // The bid data's adUnitId takes precedence over the configured slot ID.
            val realSlotId = bidDataModel?.adUnitId ?: slotId
            // The caller's format objects are reused only on the first request of an enabled unit.
            // Otherwise U, LU and AU are rebuilt as new instances, with AU keeping its width; any
            // other format is reused as is.
            val copyAdFormat =  if (isFirstAdRequest.get() && adUnitInfo.enabled) adFormat else
                adFormat.map {
                    when (it) {
                        is AdFormat2.U -> AdFormat2.U()
                        is AdFormat2.LU -> AdFormat2.LU()
                        is AdFormat2.AU -> AdFormat2.AU(it.width)
                        else -> it
                    }
                }

            // The price callback parses the SSP's price string and treats text that can't be
            // parsed as 0.0. Extras come from the bid data's payloads when present, else from the
            // known bid. The entry tagged with this SSP's name supplies the enabled flag (falling
            // back to AdUtils.defaultConfig) and the label (falling back to an empty string). The
            // listener gets the known bid after resetIfSameSsp with this SSP's name.
            s2s.loadUnifiedAd(
                context, realSlotId, copyAdFormat,
                RetryingAdListener(adPrice, apiCount, sspSize, hbFailRetry, System.currentTimeMillis(), context, adRequestId, s2s.name,
                    priorityOrder, adFormat, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, adUnitInfo, bidDataModel, crackleInAppBid.resetIfSameSsp(s2s.name),
                    crackleAd, enableAdErrorCb, intentResult),  SspLoadedAction(adUnitInfo, s2s, bidDataModel),
                { AdUnitBidPriceCallback(adUnitInfo, s2s)(it.toDoubleOrNull() ?: 0.0) },
                priceReturnFromApi,
                bidDataModel?.let {
                    it.payloads
                } ?: crackleInAppBid.extras,
                AdUtils.sessionId(),  adUnitInfo.getSspWeight(s2s.name), SspEventTracker(s2s, bidDataModel),
                AdUtils.buildBundle(context, s2s.name, slotId, adPrice, priorityOrder),
                adUnitInfo.frequency,
                adUnitInfo.entries.find { tag -> tag.tag == s2s.name }?.enabled ?: AdUtils.defaultConfig.enabled,
                adUnitInfo.adUnitId, adUnitInfo.entries.find { tag -> tag.tag == s2s.name }?.label ?: ""
            )
            // Only non-bidding SSPs are recorded here, with the same FreqCapManager whose
            // isSspFreqCapped check filters SSPs in the request methods.
            if (!s2s.isBidSupported()) FreqCapManager.recordSspLoad(
                s2s.name,
                adUnitInfo
            )
            AdStatsTracker.trackSspRequest(adUnitInfo.adUnitId, s2s.name, enableAdErrorCb)
        } else if (adUnitInfo.priority == 1) {
            // A single-slot unit skips an SSP with no slot ID by rerunning requestBannerAds from
            // index apiCount + 1, with attempt reset to 0. The rerun filters and sorts again, so
            // that index refers to the new list.
            requestBannerAds(
                context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice,
                enableAdErrorCb, isFirstAdRequest, onAdLoaded, onAdFailedToLoad,
                0, apiCount + 1, crackleInAppBid, intentResult, AdErrors.internalError, hbFailRetry
            )
        } else {
            val error = AdErrors.internalError

            // For batched units, misses are counted per adRequestId. The request fails only when
            // the count equals the smaller of sspSize and priority, and the counter is reset just
            // before that. For example, priority 3 with 2 SSPs fails on the second miss.
            AdRetryTracker.increment(adRequestId)
            if (AdRetryTracker.count(adRequestId) == minOf(
                    sspSize,
                    adUnitInfo.priority
                )
            ) {
                AdRetryTracker.reset(adRequestId)
                onBannerLoadFailed(
                    error, context, adFormat, adUnitInfo, adRequestId, crackleAd, adPrice,
                    enableAdErrorCb, isFirstAdRequest, onAdLoaded, onAdFailedToLoad,
                    apiCount, sspSize, priceReturnFromApi, crackleInAppBid, intentResult, priorityOrder, hbFailRetry
                )
            }
        }
    }

    /**
     * Native counterpart of requestBannerAds, with the same filtering, bid round, batching and 200
     * ms waits. It checks native support instead of the first banner format.
     */
    fun requestNativeAds(
        context: Context,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        crackleAd: CrackleAdViewAdListener?,
        adPrice: Double,
        enableAdErrorCb: Boolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        attempt: Int,
        startFrom: Int,
        crackleInAppBid: AdBid,
        intentResult: Boolean,
        adsError: AdsError,
        hbFailRetry: Int
    ) {
        val s2s = synchronized(AdUtils.sspMap) {AdUtils.sspMap.entries
            .filter { it.key in adUnitInfo.channelNames && it.key != "" }
            .filter { it.value.isNativeAdSupported() || (intentResult && it.value.isBidSupported()) }
            .filter { adUnitInfo.isPriceEligible(it.key, kotlin.math.max(adPrice, crackleInAppBid.price)) }
            .filter { !FreqCapManager.isSspFreqCapped(it.key, adUnitInfo) }
            .ifEmpty { null }
        }

        if (s2s != null) {
            if (adUnitInfo.priority == 1 && crackleInAppBid.ssp.isEmpty() && !intentResult) {
                val bidList = s2s.filter { it.value.isBidSupported() }
                val network = bidList.map { it.value }.toList()
                if (network.isNotEmpty()) {
                    // Single ad slot without a known bid: ask the bid-capable SSPs first
                    val priorityList = BidPricing.sortAndPriceSsps(network, adUnitInfo, "", crackleInAppBid, adPrice)

                    // As in the banner path, both callbacks carry the full request state, and no
                    // waterfall SSP is loaded after the bid round starts.
                    AdBidHelper.loadBids(context, priorityList, adUnitInfo, enableAdErrorCb,
                        LoadRetryOnFailure(context, adUnitInfo, adRequestId, crackleAd, adPrice, enableAdErrorCb, onAdLoaded, onAdFailedToLoad, attempt, startFrom, crackleInAppBid, hbFailRetry),
                        NativeBidFailCallback(context, adUnitInfo, adRequestId, crackleAd, adPrice, enableAdErrorCb, onAdLoaded, onAdFailedToLoad, attempt, startFrom, adsError, hbFailRetry))
                    return
                }
            }
            // Only non-bidding SSPs enter the native waterfall.
            val network = s2s.filter { !it.value.isBidSupported() }
            val filteredPriceList = network.map { it.value }.toList()

            val priorityList = BidPricing.sortAndPriceSsps(filteredPriceList, adUnitInfo, adRequestId, crackleInAppBid, adPrice)
            val priorityOrder = priorityList.joinToString(separator = "") { it.ssp.name }

            if (startFrom < priorityList.size) {
                // Same batch rule as the banner path: up to priority entries from startFrom, with
                // indices past the end skipped.
                for (i in startFrom until startFrom + adUnitInfo.priority) {
                    val item = priorityList.getOrNull(i) ?: continue
                    CrackleAdLoader.requestHelper.loadNativeFromSsp(
                        item.ssp, context, adUnitInfo, adRequestId, crackleAd, adPrice,
                        enableAdErrorCb, onAdLoaded, onAdFailedToLoad,
                        i, priorityList.size, item.price,
                        crackleInAppBid, intentResult, priorityOrder, hbFailRetry
                    )
                }
            } else {
                var bidLoaded = false

                // The known bid is used only when it is valid and its SSP passed the native
                // filters.
                if (crackleInAppBid.isValidBid()) {
                    val matchingNetwork = s2s.find { it.key == crackleInAppBid.ssp }
                   if (matchingNetwork != null) {
                       bidLoaded = true
                       CrackleAdLoader.requestHelper.loadNativeFromSsp(
                           matchingNetwork.value, context, adUnitInfo, adRequestId, crackleAd, adPrice,
                           enableAdErrorCb, onAdLoaded, onAdFailedToLoad, startFrom, priorityList.size, crackleInAppBid.price,
                           crackleInAppBid, intentResult, priorityOrder, hbFailRetry
                       )
                   }
                }
                if (!bidLoaded) {
                    // Unlike the banner path, this failure call carries only the error, the
                    // listener settings and the retry round.
                    CrackleAdLoader.requestHelper.onNativeLoadFailed(
                        adsError,
                        context,
                        adUnitInfo,
                        adRequestId,
                        crackleAd,
                        adPrice,
                        enableAdErrorCb,
                        onAdFailedToLoad,
                        hbFailRetry
                    )
                }
            }
        } else {
            // Same 20-attempt, 200 ms wait as the banner path before giving up.
            if (attempt < 20) {
                AdUtils.handler.postDelayed({
                    requestNativeAds(
                        context, adUnitInfo, adRequestId, crackleAd, adPrice,
                        enableAdErrorCb, onAdLoaded, onAdFailedToLoad,
                        attempt + 1, startFrom, crackleInAppBid, intentResult, adsError,  hbFailRetry
                    )
                }, 200)
            } else {
                onNativeLoadFailed(
                    adsError,
                    context,
                    adUnitInfo,
                    adRequestId,
                    crackleAd,
                    adPrice,
                    enableAdErrorCb,
                    onAdFailedToLoad,
                    hbFailRetry
                )
            }
        }
    }

    /**
     * Native failure handler, with no in-house fallback step.
     */
    fun onNativeLoadFailed(
        adsError: AdsError,
        context: Context,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        crackleAd: CrackleAdViewAdListener?,
        adPrice: Double,
        enableAdErrorCb: Boolean,
        onAdFailedToLoad: () -> Unit,
        hbFailRetry: Int
    ) {
        // The caller's failure callback fires only in round 0.
        if (hbFailRetry == 0) {
            onAdFailedToLoad()
        }
        // Rounds 0, 1 and 2 pass this check, one more than the banner path. The rescheduled
        // loadNativeAd receives only the first five arguments and the round, so enableAdErrorCb
        // and both callbacks take their defaults: false and no-op lambdas.
        if (AdUtils.isRequestAllowed(adUnitInfo) && hbFailRetry <= 2) {
            AdUtils.handler.postDelayed({
                loadNativeAd(context, adUnitInfo, adRequestId, crackleAd, adPrice, attempt = hbFailRetry + 1)
            }, AdUtils.retryDelay(hbFailRetry + 1))
        }
        // The listener hears the error only when error callbacks are enabled.
        if (enableAdErrorCb && crackleAd != null) {
            crackleAd.onAdFailedToLoad(adsError)
        }
    }

    /**
     * Needs a configured slot ID, since there is no bid-data path here. The handling of a missing
     * slot matches loadUnifiedFromSsp.
     */
    fun loadNativeFromSsp(
        s2s: SSP,
        context: Context,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        crackleAd: CrackleAdViewAdListener?,
        adPrice: Double,
        enableAdErrorCb: Boolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        apiCount: Int,
        sspSize: Int,
        apiReturnPrice: Double,
        crackleInAppBid: AdBid,
        intentResult: Boolean,
        priorityOrder: String,
        hbFailRetry: Int
    ) {
        val slotId = adUnitInfo.resolveSspValue(s2s.name)
        if (slotId.isNotEmpty()) {
            // The price string is parsed the same way, with unparsable text read as 0.0, and the
            // known bid's extras are always passed.
            s2s.loadNativeAd(
                context, slotId,
                NativeLoadCallback(adPrice, apiCount, sspSize, hbFailRetry, System.currentTimeMillis(), context, adRequestId, s2s.name, priorityOrder,
                    onAdLoaded, onAdFailedToLoad, adUnitInfo, crackleInAppBid.resetIfSameSsp(s2s.name), crackleAd, enableAdErrorCb, intentResult),
                LogSspLoad(adUnitInfo, s2s),
                { SspBidPriceCallback(adUnitInfo, s2s)(it.toDoubleOrNull() ?: 0.0) }, apiReturnPrice, crackleInAppBid.extras, AdUtils.sessionId(), adUnitInfo.getSspWeight(s2s.name),
                AdUtils.buildBundle(context, s2s.name, slotId, adPrice, priorityOrder), adUnitInfo.frequency, adUnitInfo.adUnitId
            )
            // As on the banner path, only non-bidding SSPs are recorded with FreqCapManager.
            if (!s2s.isBidSupported()) FreqCapManager.recordSspLoad(s2s.name, adUnitInfo)
            AdStatsTracker.trackSspRequest(adUnitInfo.adUnitId, s2s.name, enableAdErrorCb)
        } else if (adUnitInfo.priority == 1) {
            // A single-slot unit moves on to index apiCount + 1 of a freshly filtered and sorted
            // list.
            requestNativeAds(
                context, adUnitInfo, adRequestId, crackleAd, adPrice,
                enableAdErrorCb, onAdLoaded, onAdFailedToLoad,
                0, apiCount + 1, crackleInAppBid, intentResult, AdErrors.internalError, hbFailRetry
            )
        } else {
            val error = AdErrors.internalError

            // Misses are counted per adRequestId, and the request fails, after a reset, once the
            // count equals the smaller of sspSize and priority.
            AdRetryTracker.increment(adRequestId)
            if (AdRetryTracker.count(adRequestId) == minOf(
                    sspSize,
                    adUnitInfo.priority
                )
            ) {
                AdRetryTracker.reset(adRequestId)
                onNativeLoadFailed(
                    error, context, adUnitInfo, adRequestId, crackleAd, adPrice,
                    enableAdErrorCb, onAdFailedToLoad, hbFailRetry
                )
            }
        }
    }
}
