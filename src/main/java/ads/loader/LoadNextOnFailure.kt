/*
 * Failure callback for banner loading. It captures the full request state when it is built. When
 * an attempt fails, it passes the error back into the request helper's banner path. The helper
 * decides what happens after the failure.
 */
package ads.loader

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

internal class LoadNextOnFailure(
    private val context: Context,
    private val sspList: List<AdFormat2>,
    private val coreConfig: CoreConfig,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val flooredEcpm: Double,
    private val isAdManagerCall: Boolean,
    private val isLoading: AtomicBoolean,
    private val onLoadSuccess: () -> Unit,
    private val onLoadFailure: () -> Unit,
    private val fromWhich: Int,
    private val total: Int,
    private val preLoadedAdView: AdBid,
    private val retryTime: Int
) : (AdsError) -> Unit {
    override fun invoke(error: AdsError) {
        // Each captured value is forwarded unchanged, with true and the received error in the
        // trailing positions. Whether another source or a retry follows depends on how
        // requestBannerAds reads fromWhich, total and retryTime.
        CrackleAdLoader.requestHelper.requestBannerAds(
            context, sspList, coreConfig, adUnitId, listener, flooredEcpm, isAdManagerCall,
            isLoading, onLoadSuccess, onLoadFailure, fromWhich, total,
            preLoadedAdView, true, error, retryTime
        )
    }
}
