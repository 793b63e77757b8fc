/*
 * Turns one rewarded interstitial request into a coroutine body that can be passed where a suspend
 * CoroutineScope block is expected. unitId selects what the network loads. adUnitIdentifier is
 * given to RewardedInterstitialLoadCallback as the key the loaded ad is cached under, with
 * expiryTime as its lifetime.
 */
package ads.loader2

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// Starts a rewarded interstitial load; a failure while starting is reported as the helper's default error
internal class RewardedInterstitialLoadCoroutine(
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
     * Returns once the load is started. Success and network failures reach the callback, so the
     * catch block only sees what is thrown while starting.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            RewardedInterstitialAd.load(
                ctx, unitId,
                adLoaderHelper.buildRequest(revenue, appId, bundle),
                RewardedInterstitialLoadCallback(
                    ctx, callbacks, revenue, adLoaderHelper,
                    expiryTime, adUnitIdentifier, revenueCallback
                )
            )
        } catch (t: Throwable) {
            callbacks.onAdFailedToLoad(AdLoaderHelper.defaultError(adLoaderHelper))
        }
    }
}
