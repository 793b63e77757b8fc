/*
 * Turns one interstitial request into a coroutine body: the instance is itself a suspend
 * (CoroutineScope) -> Unit, so it can be passed where a launch block is expected. The request is
 * built by the helper from revenue, appId and bundle. unitId selects what the network loads, while
 * adUnitIdentifier and expiryTime are only handed on to InterstitialLoadCallback.
 */
package ads.loader2

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// Starts an interstitial load; a failure while starting is reported as the helper's default error
internal class InterstitialLoadCoroutine(
    private val ctx: Context,
    private val unitId: String,
    private val adLoaderHelper: AdLoaderHelper,
    private val revenue: Double,
    private val appId: String,
    private val bundle: Bundle,
    private val callbacks: CrackleAdListener,
    private val expiryTime: Int,
    private val adUnitIdentifier: String,
    private val revenueCallback: (Double) -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns as soon as the load is started; the ad or a failure reported by the network reaches
     * the callback later, not this catch block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            InterstitialAd.load(
                ctx, unitId,
                adLoaderHelper.buildRequest(revenue, appId, bundle),
                InterstitialLoadCallback(
                    ctx, callbacks, revenue, adLoaderHelper,
                    expiryTime, adUnitIdentifier, revenueCallback
                )
            )
        } catch (t: Throwable) {
            callbacks.onAdFailedToLoad(AdLoaderHelper.defaultError(adLoaderHelper))
        }
    }
}
