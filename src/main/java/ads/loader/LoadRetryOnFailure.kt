/*
 * Failure callback for native ad loading. It sends the error back into requestNativeAds together
 * with the request state captured at construction.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

internal class LoadRetryOnFailure(
    private val context: Context,
    private val coreConfig: CoreConfig,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val flooredEcpm: Double,
    private val isAdManagerCall: Boolean,
    private val onLoadSuccess: () -> Unit,
    private val onLoadFailure: () -> Unit,
    private val fromWhich: Int,
    private val total: Int,
    private val preLoadedAdView: AdBid,
    private val retryTime: Int
) : (AdsError) -> Unit {
    override fun invoke(error: AdsError) {
        // Unlike the banner callback, this one carries no SSP list or loading flag. The other
        // values pass through as given, followed by true and the error.
        CrackleAdLoader.requestHelper.requestNativeAds(
            context, coreConfig, adUnitId, listener, flooredEcpm, isAdManagerCall,
            onLoadSuccess, onLoadFailure, fromWhich, total,
            preLoadedAdView, true, error, retryTime
        )
    }
}
