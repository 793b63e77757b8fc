/*
 * Captures an app open ad load as a zero-argument function object that calls
 * CrackleAppOpenAd.sdkHelper.loadFromSsps with the stored config, listener, floor price and retry
 * count.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class AppOpenLoadCallback(
    val context: Context, val adUnitInfo: CoreConfig,
    val adRequestId: String, val listener: CrackleAdListener?,
    val floorPrice: Double, val onAdLoaded: () -> Unit,
    val retryCount: Int
) : () -> Unit {
    override fun invoke() {
        // Each call begins from the same initial state: zero counters, an empty AdBid and
        // AdErrors.internalError as the carried error.
        CrackleAppOpenAd.sdkHelper
            .loadFromSsps(
                context,
                adUnitInfo,
                adRequestId,
                listener,
                floorPrice,
                false,
                onAdLoaded,
                0,
                0,
                AdBid(),
                false,
                AdErrors.internalError,
                retryCount
            )
    }
}
