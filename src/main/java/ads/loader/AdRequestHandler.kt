/*
 * Drives a banner ad request through a list of SSPs. loadAd hands the request to FrequencyCapper
 * with two callback objects, and loadFromSspMap picks qualifying networks from the shared
 * AdUtils.sspMap, re-polling while none qualify. With priority 1 it may first auction the
 * bid-capable networks, then re-enter with the result. Otherwise it prices the non-bidding
 * networks and passes a window of them to loadBannerFromSsp. When options run out,
 * handleLoadFailure tries an in-house ad, schedules up to two reloads of loadAd and notifies
 * callers.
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
import ad.sdk.FrequencyCapper
import ad.sdk.FreqCapManager
import ad.sdk.isValidBid
import ad.sdk.resetIfSameSsp
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * Holds no state: every step forwards the full set of request arguments, so a new parameter must
 * be threaded through each call and callback class.
 */
class AdRequestHandler {

    /**
     * Entry point of a request; counter 0 marks the first attempt, and handleLoadFailure calls
     * back in with counter + 1 for each reload.
     */
    fun loadAd(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: CoreConfig,
        adRequestId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdViewAdListener? = null,
        floor: Double = 0.0,
        fromBid: Boolean = false,
        isFirstAdRequest: AtomicBoolean = AtomicBoolean(false),
        onAdLoaded: () -> Unit = {},
        onAdFailedToLoad: () -> Unit = {},
        counter: Int = 0
    ) {
        // Both callback objects are built from the same request arguments; only ConfigReadyHandler
        // also gets fromBid and isFirstAdRequest.
        FrequencyCapper.enforceFrequencyCap(
            adUnitInfo, listener, null, fromBid, CrackleAdView.sdkInitialized,
            AdViewLoadCallback(context, adFormat, adUnitInfo, adRequestId, listener, floor, onAdLoaded, onAdFailedToLoad, counter),
            ConfigReadyHandler(context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, counter)
        )
        // Counted once per loadAd call, so each reload scheduled by handleLoadFailure adds another
        // request.
        AdStatsTracker.trackRequest(adUnitInfo.adUnitId)
    }

    /**
     * In this method i counts delayed re-polls of sspMap, and k is the position in the priced
     * network list where the next window starts.
     */
    fun loadFromSspMap(
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floor: Double,
        fromBid: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        i: Int,
        k: Int,
        crackleInAppBid: AdBid,
        apiResponse: Boolean,
        adsError: AdsError,
        counter: Int
    ) {
        // sspMap is shared, so filtering runs under its lock; takeIf turns an empty result into
        // null, which selects the re-poll branch below.
        val availableNetworks = synchronized(AdUtils.sspMap) {
            AdUtils.sspMap.entries
                .filter { it.key in adUnitInfo.channelNames && it.key.isNotEmpty() }
                .filter { (_, network) ->
                    network.isBannerAdSupported(adFormat[0]) || (apiResponse && network.isBidSupported())
                }.filter { (id, _) ->
                    val floorValue = max(floor, crackleInAppBid.price)
                    adUnitInfo.isPriceEligible(id, floorValue)
                }.filter { (ssp, _) -> !FreqCapManager.isSspFreqCapped(ssp, adUnitInfo) }
                .takeIf { it.isNotEmpty() }
        }

        if (availableNetworks != null) {
            // The auction runs only for priority 1, when the in-app bid names no SSP and this call
            // is not already an auction response.
            if (adUnitInfo.priority == 1 && crackleInAppBid.ssp.isEmpty() && !apiResponse) {
                val biddersForAuction = availableNetworks.filter { it.value.isBidSupported() }.map { it.value }.toList()
                if (biddersForAuction.isNotEmpty()) {
                    val bidResults = BidPricing.sortAndPriceSsps(biddersForAuction, adUnitInfo, "", crackleInAppBid, floor)
                    AdBidHelper.loadBids(
                        context, bidResults, adUnitInfo, fromBid,
                        BidFallbackHandler(context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, i, k, crackleInAppBid, counter),
                        BidResponseHandler(context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, i, k, adsError, counter)
                    )
                    // The auction result continues through the two handler objects, so this pass
                    // stops here.
                    return
                }
            }
            val networksList = availableNetworks
            // The waterfall uses only non-bidding networks; bidders take part only through the
            // auction above.
            val sspsToUse = networksList.filter { !it.value.isBidSupported() }.map { it.value }.toList()
            val sspInfo = BidPricing.sortAndPriceSsps(sspsToUse, adUnitInfo, adRequestId, crackleInAppBid, floor)
            val allNames = sspInfo.joinToString("") { it.ssp.name }
            if (k < sspInfo.size) {
                // Starts up to priority loads from position k, each given its index and the list
                // size; e.g. k 2, priority 3 and four priced networks load indices 2 and 3, and
                // index 4 is out of range and skipped.
                for (index in k until k + adUnitInfo.priority) {
                    val bid = sspInfo.getOrNull(index)
                    if (bid != null) {
                        CrackleAdView.adLoader.loadBannerFromSsp(bid.ssp, context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, index, sspInfo.size, bid.price, crackleInAppBid, apiResponse, allNames, counter, null)
                    }
                }
            } else if (crackleInAppBid.isValidBid()) {
                // The window is past the end of the list, so the in-app bid's own SSP is loaded at
                // the bid price if it is still among the available networks.
                val bestNetwork = networksList.firstOrNull { it.key == crackleInAppBid.ssp }
                if (bestNetwork != null) {
                    CrackleAdView.adLoader.loadBannerFromSsp(bestNetwork.value, context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, k, sspInfo.size, crackleInAppBid.price, crackleInAppBid, apiResponse, allNames, counter, null)
                } else {
                    CrackleAdView.adLoader.handleLoadFailure(adsError, context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, k, 0, 0.0, crackleInAppBid, apiResponse, "", counter, null)
                }
            } else {
                CrackleAdView.adLoader.handleLoadFailure(adsError, context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, k, 0, 0.0, crackleInAppBid, apiResponse, "", counter, null)
            }
        } else {
            // No usable SSP yet: poll again shortly, up to 20 attempts
            if (i < 20) {
                // Starting from i 0 this allows twenty re-polls, about four seconds, before
                // failing.
                AdUtils.handler.postDelayed(Runnable {
                    loadFromSspMap(context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, i + 1, k, crackleInAppBid, apiResponse, adsError, counter)
                }, 200L)
            } else {
                handleLoadFailure(adsError, context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, k, 0, 0.0, crackleInAppBid, apiResponse, "", counter, null)
            }
        }
    }

    /**
     * Here i is this SSP's position in the priced list and k the list size, as the waterfall loop
     * passes them; textWidget carries the concatenated SSP names.
     */
    fun loadBannerFromSsp(
        ssp: SSP,
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floor: Double,
        fromBid: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        i: Int,
        k: Int,
        price: Double,
        crackleInAppBid: AdBid,
        apiResponse: Boolean,
        textWidget: String,
        counter: Int,
        extras: AdRequestParams?
    ) {
        val apiKey = adUnitInfo.resolveSspValue(ssp.name)

        // An in-house request carries extras, which lets the load proceed without a configured
        // key; its adUnitId then replaces the key.
        if (apiKey.isNotEmpty() || extras != null) {
            val finalKey = extras?.adUnitId ?: apiKey
            // The original list is kept only for a first request of an enabled unit; otherwise B,
            // LB and AB are replaced by new instances, AB keeping its width.
            val finalAdFormat = if (isFirstAdRequest.get() && adUnitInfo.enabled) adFormat else adFormat.map {
                when (it) {
                    is AdFormat2.B -> AdFormat2.B()
                    is AdFormat2.LB -> AdFormat2.LB()
                    is AdFormat2.AB -> AdFormat2.AB(it.width)
                    else -> it
                }
            }

            val topBidInSupplyChain = ssp.name
            val canUseExistingFloor = crackleInAppBid.resetIfSameSsp(topBidInSupplyChain)

            val callback = BannerAdViewListener(floor, i, k, counter, System.currentTimeMillis(), context, adRequestId, topBidInSupplyChain, textWidget, adFormat, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, adUnitInfo, extras, canUseExistingFloor, listener, fromBid, apiResponse)

            ssp.loadBannerAd(
                context, finalKey, finalAdFormat, callback,
                SspLoadedAction(adUnitInfo, ssp, extras),
                { ReportSspValueAction(adUnitInfo, ssp)(it.toDoubleOrNull() ?: 0.0) },
                price,
                extras?.payloads ?: crackleInAppBid.extras,
                AdUtils.sessionId(),
                adUnitInfo.getSspWeight(ssp.name),
                SspEventTracker(ssp, extras),
                AdUtils.buildBundle(
                    context, ssp.name, apiKey, floor, textWidget
                ),
                adUnitInfo.frequency,
                adUnitInfo.entries.find { it.tag == ssp.name }?.enabled ?: AdUtils.defaultConfig.enabled,
                adUnitInfo.adUnitId
            )

            // The frequency cap that loadFromSspMap checks is fed only by non-bidding loads.
            if (!ssp.isBidSupported()) FreqCapManager.recordSspLoad(ssp.name, adUnitInfo)
            AdStatsTracker.trackSspRequest(adUnitInfo.adUnitId, ssp.name, fromBid)

        } else {
            // With priority 1 each call starts one load, so the pass restarts at the next position
            // i + 1 with polling reset to 0.
            if (adUnitInfo.priority == 1) {
                loadFromSspMap(context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, 0, i + 1, crackleInAppBid, apiResponse, AdErrors.internalError, counter)
            } else {
                val currentError = AdErrors.internalError
                AdRetryTracker.increment(adRequestId)
                // Counted per adRequestId, failure is reported once as many keyless SSPs as the
                // window holds have been seen; e.g. priority 3 and list size 2 fail on the second.
                if (AdRetryTracker.count(adRequestId) == minOf(k, adUnitInfo.priority)) {
                    AdRetryTracker.reset(adRequestId)
                    handleLoadFailure(currentError, context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, i, k, price, crackleInAppBid, apiResponse, textWidget, counter, null)
                }
            }
        }
    }

    fun handleLoadFailure(
        adsError: AdsError,
        context: Context,
        adFormat: List<AdFormat>,
        adUnitInfo: CoreConfig,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floor: Double,
        fromBid: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        i: Int,
        k: Int,
        price: Double,
        crackleInAppBid: AdBid,
        apiResponse: Boolean,
        textWidget: String,
        counter: Int,
        extras: AdRequestParams?
    ) {
        if (extras == null) {
            // An in-house ad must meet the higher of floor and minScore, e.g. floor 0.3 and
            // minScore 0.5 pick at 0.5.
            val floorValue = maxOf(floor, adUnitInfo.minScore)
            adUnitInfo.pickInHouseAd(floorValue)?.let {
                // The in-house load returns early; if no ad is picked or the map has no entry
                // keyed "13", the failure path below runs.
                synchronized(AdUtils.sspMap) { AdUtils.sspMap["13"] }?.let { ssp ->
                    CrackleAdView.adLoader.loadBannerFromSsp(ssp, context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, i, k, price, crackleInAppBid, apiResponse, textWidget, counter, it)
                    return
                }
            }
        }

        // The failure callback fires only on the first attempt, and then only for a non-first
        // request or an empty AdManager.sspInfo.
        if (counter == 0 && (!isFirstAdRequest.get() || AdManager.sspInfo.isEmpty())) onAdFailedToLoad()
        // counter < 2 limits reloads to two, with counter 1 and 2, each delayed by retryDelay of
        // the new counter.
        if (AdUtils.isRequestAllowed(adUnitInfo) && counter < 2) {
            AdUtils.handler.postDelayed({
                CrackleAdView.adLoader.loadAd(context, adFormat, adUnitInfo, adRequestId, listener, floor, fromBid, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, counter + 1)
            }, AdUtils.retryDelay(counter + 1))
        }
        // Reads isFirstAdRequest before the next line clears it, so the listener hears of failure
        // only for a bid-driven first request or an empty sspInfo.
        if (fromBid && (isFirstAdRequest.get() || AdManager.sspInfo.isEmpty())) listener?.onAdFailedToLoad(adsError)
        isFirstAdRequest.set(false)
    }
}
