/*
 * Turns one rewarded ad request into a coroutine body; the request is built by the helper from
 * revenue, appId and bundle. unitId picks what the network loads, and adUnitIdentifier reaches
 * RewardedLoadCallback as the key the ad is cached under.
 */
package ads.loader2

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// Starts a rewarded ad load; a failure while starting is reported as the helper's default error
internal class RewardedLoadCoroutine(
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
     * Returns once the load is started; the result arrives later on the callback, so only what is
     * thrown while starting reaches the catch block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            RewardedAd.load(
                ctx, unitId,
                adLoaderHelper.buildRequest(revenue, appId, bundle),
                RewardedLoadCallback(
                    ctx, callbacks, revenue, adLoaderHelper,
                    expiryTime, adUnitIdentifier, revenueCallback
                )
            )
        } catch (t: Throwable) {
            callbacks.onAdFailedToLoad(AdLoaderHelper.defaultError(adLoaderHelper))
        }
    }
}
