/*
 * Handles one SSP's rewarded-ad callbacks and decides what comes next. On load it caches the bid,
 * records stats and, when showOnLoad is set, fires the loaded callback. On a load failure,
 * priority-1 units move on to the next ranked SSP, then to the SSP of the in-app bid, then to
 * handleLoadFailure. Parallel units instead count failures in AdRetryTracker and report once
 * enough have failed. Dismissal or a failed show starts a fresh rewarded load when requests are
 * allowed.
 */
package ads.loader

import android.content.Context
import kotlin.math.min
import ad.sdk.AdRetryTracker
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.FrequencyCapper
import ad.sdk.FullScreenAdCache
import ad.sdk.addToBidCache
import ad.sdk.isValidBid
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * index is this SSP's slot in the ranked list and count is that list's size; together they decide
 * whether another waterfall SSP remains.
 */
class RewardedAdListener(
    val floorPrice: Double,
    val index: Int,
    val count: Int,
    val position: Int,
    val loadStartTime: Long,
    val context: Context,
    val adRequestId: String,
    val sspName: String,
    val placementId: String,
    val loadedCallback: () -> Unit,
    val adUnitInfo: CoreConfig,
    val loadOptions: AdRequestParams?,
    val inAppBid: AdBid,
    val listener: CrackleAdListener?,
    val rewardedListener: CrackleUserRewardListener?,
    val showOnLoad: Boolean,
    val bidSspListFull: Boolean
) : CrackleAdListener {
    override fun onAdLoaded() {
        // onAdLoaded and onAdFailedToLoad both lower the unit's full-screen counter before doing
        // anything else.
        FullScreenAdCache.decrementFullScreenCounter(adUnitInfo.adUnitId)
        // Only parallel units (priority other than 1) use the failure tally, so only they reset it
        // on success.
        if (adUnitInfo.priority != 1) {
            AdRetryTracker.reset(adRequestId)
        }
        inAppBid.addToBidCache(sspName)
        if (showOnLoad) {
            loadedCallback()
        }
        AdStatsTracker.trackLoaded(loadStartTime, adUnitInfo.adUnitId, showOnLoad, sspName)
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        FullScreenAdCache.decrementFullScreenCounter(adUnitInfo.adUnitId)
        // With an empty SSP name, the failure goes straight to handleLoadFailure without any
        // waterfall step.
        if (sspName.isEmpty()) {
            CrackleRewardedAd.loader.handleLoadFailure(adsError, context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice, showOnLoad, loadedCallback, index, count, 0.0, inAppBid, bidSspListFull, placementId, position, loadOptions)
        } else if (adUnitInfo.priority == 1) {
            // When showing on load, a valid in-app bid from a different SSP is tried at once,
            // ahead of the remaining waterfall, with showOnLoad passed as true.
            if (showOnLoad && inAppBid.isValidBid() && inAppBid.ssp != sspName) {
                val sspMap = AdUtils.sspMap
                val bidSsp = synchronized(sspMap) { sspMap[inAppBid.ssp] }
                if (bidSsp != null) {
                    CrackleRewardedAd.loader.loadFromSsp(bidSsp, context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice, true, loadedCallback, index, count, inAppBid.price, inAppBid, bidSspListFull, placementId, position, loadOptions)
                } else {
                    CrackleRewardedAd.loader.handleLoadFailure(adsError, context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice, showOnLoad, loadedCallback, index, count, 0.0, inAppBid, bidSspListFull, placementId, position, loadOptions)
                }
            } else if (index < count - 1) {
                // With count 3, a failure at index 1 selects again at index 2 with pollCount 0; a
                // failure at index 2 is the last slot and falls through to the bid fallback.
                CrackleRewardedAd.loader.selectAndLoad(context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice, showOnLoad, loadedCallback, 0, index + 1, inAppBid, bidSspListFull, AdErrors.internalError, position)
            } else if (inAppBid.isValidBid() && inAppBid.ssp != sspName) {
                val sspMap = AdUtils.sspMap
                val bidSsp = synchronized(sspMap) { sspMap[inAppBid.ssp] }
                if (bidSsp != null) {
                    CrackleRewardedAd.loader.loadFromSsp(bidSsp, context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice, showOnLoad, loadedCallback, index, count, inAppBid.price, inAppBid, bidSspListFull, placementId, position, loadOptions)
                } else {
                    CrackleRewardedAd.loader.handleLoadFailure(adsError, context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice, showOnLoad, loadedCallback, index, count, 0.0, inAppBid, bidSspListFull, placementId, position, loadOptions)
                }
            } else {
                CrackleRewardedAd.loader.handleLoadFailure(adsError, context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice, showOnLoad, loadedCallback, index, count, 0.0, inAppBid, bidSspListFull, placementId, position, loadOptions)
            }
        } else {
            AdRetryTracker.increment(adRequestId)
            // With count 5 and priority 3, the third failure resets the tally and calls
            // handleLoadFailure once; earlier failures only count.
            if (AdRetryTracker.count(adRequestId) == min(count, adUnitInfo.priority)) {
                AdRetryTracker.reset(adRequestId)
                CrackleRewardedAd.loader.handleLoadFailure(adsError, context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice, showOnLoad, loadedCallback, index, count, 0.0, inAppBid, bidSspListFull, placementId, position, loadOptions)
            }
        }
        // Load duration is recorded on every failure, including those that go on to try another
        // SSP.
        AdStatsTracker.trackLoadDuration(loadStartTime, adUnitInfo.adUnitId, sspName)
    }

    override fun onAdDisplayed() {
        FrequencyCapper.recordImpression(adUnitInfo)
        listener?.onAdDisplayed()
    }

    override fun onAdClicked() {
        AdStatsTracker.trackClick(sspName, loadOptions)
        listener?.onAdClicked()
    }

    override fun onAdDismissed() {
        // Queues the next rewarded ad with the same request id and floor price before the caller's
        // listener is told.
        if (AdUtils.isRequestAllowed(adUnitInfo)) {
            CrackleRewardedAd.loader.loadRewardedAd(context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice)
        }
        listener?.onAdDismissed()
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        if (AdUtils.isRequestAllowed(adUnitInfo)) {
            CrackleRewardedAd.loader.loadRewardedAd(context, adUnitInfo, adRequestId, listener, rewardedListener, floorPrice)
        }
        listener?.onAdFailedToShow(adsError)
    }
}
