/*
 * Reacts to the outcome of one banner ad-view request. Clicks are passed through to the downstream
 * listener. When priority is 1, a failed load may fall back to the bid's SSP, retry with the next
 * attempt index, or report the failure. Other priorities count failures per ad unit in
 * AdRetryTracker and report once enough have failed. Each callback ends by recording timing in
 * AdStatsTracker.
 */
package ads.loader

import android.content.Context
import ad.sdk.AdRetryTracker
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.addToBidCache
import ad.sdk.isValidBid
import callback.Callback2
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Ad view listener that forwards clicks and, when a load fails, either
 * retries, falls back to the bid's SSP, or reports the final failure.
 *
 * Constructed per request with everything the failure path needs to (a)
 * decide whether to retry, (b) decide which SSP to fall back to, and
 * (c) hand the final outcome to the banner loader.
 */
internal class RetryingAdListener(
    private val floorPrice: Double,
    private val attemptIndex: Int,
    private val maxAttempts: Int,
    private val priority: Int,
    private val startTime: Long,
    private val context: Context,
    private val adUnitId: String,
    private val sspName: String,
    private val adPlacement: String,
    private val networkQueue: List<AdFormat2>,
    private val isLoading: AtomicBoolean,
    private val onLoadedCallback: Callback2,
    private val onFailedCallback: Callback2,
    private val adConfig: CoreConfig,
    private val loadOptions: AdRequestParams?,
    private val adNetwork: AdBid,
    private val downstreamListener: CrackleAdViewAdListener?,
    private val sspEnabled: Boolean,
    private val useBackup: Boolean,
) : CrackleAdViewAdListener {

    override fun onAdClicked() {
        downstreamListener?.onAdClicked()
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // Local helper that reports the final failure to onBannerLoadFailed with a price of 0.0
        // and the current attemptIndex. It is shared by the four branches that give up.
        fun fail() = CrackleAdLoader.requestHelper.onBannerLoadFailed(
            adsError, context, networkQueue, adConfig, adUnitId,
            downstreamListener, floorPrice, sspEnabled, isLoading,
            onLoadedCallback, onFailedCallback, attemptIndex,
            maxAttempts, 0.0, adNetwork, useBackup, adPlacement,
            priority, loadOptions,
        )

        when {
            // A blank sspName skips both retry and fallback and reports the failure at once.
            sspName == "" -> {
                fail()
            }

            adConfig.priority == 1 -> {
                // Falls back only when SSP is enabled, the bid is valid and the bid's SSP differs
                // from the one that just failed. The last check keeps a failure from being sent
                // back to the same SSP.
                if (sspEnabled && adNetwork.isValidBid() && adNetwork.ssp != sspName) {
                    // The lookup holds the map's own lock and yields null when no SSP is
                    // registered under the bid's name. That null case then reports failure.
                    val ssp: SSP? = synchronized(AdUtils.sspMap) { AdUtils.sspMap[adNetwork.ssp] }
                    if (ssp != null) {
                        // Unlike fail(), this passes true for the SSP flag and the bid's own
                        // price.
                        CrackleAdLoader.requestHelper.loadUnifiedFromSsp(
                            ssp, context, networkQueue, adConfig, adUnitId,
                            downstreamListener, floorPrice, true, isLoading,
                            onLoadedCallback, onFailedCallback, attemptIndex,
                            maxAttempts, adNetwork.price, adNetwork, useBackup,
                            adPlacement, priority, loadOptions,
                        )
                    } else {
                        fail()
                    }
                } else if (attemptIndex < maxAttempts - 1) {
                    // Retries while attempts remain. For example, with maxAttempts 3, attempts 0
                    // and 1 retry with attemptIndex + 1, and attempt 2 falls to the final branch.
                    CrackleAdLoader.requestHelper.requestBannerAds(
                        context, networkQueue, adConfig, adUnitId,
                        downstreamListener, floorPrice, sspEnabled, isLoading,
                        onLoadedCallback, onFailedCallback, 0,
                        attemptIndex + 1, adNetwork, useBackup,
                        AdErrors.internalError, priority,
                    )
                } else {
                    // On the last attempt, fallback to the bid's SSP is tried even when sspEnabled
                    // is false, and sspEnabled is passed on unchanged.
                    if (adNetwork.isValidBid() && adNetwork.ssp != sspName) {
                        val ssp: SSP? = synchronized(AdUtils.sspMap) { AdUtils.sspMap[adNetwork.ssp] }
                        if (ssp != null) {
                            CrackleAdLoader.requestHelper.loadUnifiedFromSsp(
                                ssp, context, networkQueue, adConfig, adUnitId,
                                downstreamListener, floorPrice, sspEnabled,
                                isLoading, onLoadedCallback, onFailedCallback,
                                attemptIndex, maxAttempts, adNetwork.price,
                                adNetwork, useBackup, adPlacement, priority,
                                loadOptions,
                            )
                        } else {
                            fail()
                        }
                    } else {
                        fail()
                    }
                }
            }

            else -> {
                val helper = CrackleAdLoader.requestHelper
                // Counts every failure for this ad unit, including ones from parallel attempts
                // that share the adUnitId.
                AdRetryTracker.increment(adUnitId)
                // Report the failure only once every parallel attempt has failed.
                if (AdRetryTracker.count(adUnitId) == minOf(maxAttempts, adConfig.priority)) {
                    // The counter is cleared before reporting, so the next round of requests
                    // starts from zero. For example, with maxAttempts 3 and priority 2, the second
                    // failure triggers the report.
                    AdRetryTracker.reset(adUnitId)
                    helper.onBannerLoadFailed(
                        adsError, context, networkQueue, adConfig, adUnitId,
                        downstreamListener, floorPrice, sspEnabled, isLoading,
                        onLoadedCallback, onFailedCallback, attemptIndex,
                        maxAttempts, 0.0, adNetwork, useBackup, adPlacement,
                        priority, loadOptions,
                    )
                }
            }
        }
        // Runs after every failure branch, so duration is recorded whether the listener retried,
        // fell back or gave up.
        AdStatsTracker.trackLoadDuration(startTime, adConfig.adUnitId, sspName)
    }

    override fun onAdLoaded() {
        // For parallel priorities, a success clears earlier failure counts so they don't add to a
        // later round.
        if (adConfig.priority != 1) AdRetryTracker.reset(adUnitId)
        adNetwork.addToBidCache(sspName)
        // onLoadedCallback is only invoked when SSP is enabled. The bid is cached under sspName
        // either way.
        if (sspEnabled) onLoadedCallback.invoke()
        AdStatsTracker.trackLoaded(startTime, adConfig.adUnitId, sspEnabled, sspName)
    }
}
