/*
 * Captures the arguments of an ad view load as a zero-argument function object. The load can then
 * be stored or posted as a plain () -> Unit and started later by calling invoke.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean

class AdViewLoadCallback(
    val context: Context, val sspList: List<AdFormat2>,
    val adUnitInfo: CoreConfig, val adRequestId: String,
    val listener: CrackleAdViewAdListener?, val floorPrice: Double,
    val onAdLoaded: () -> Unit, val onAdFailed: () -> Unit,
    val position: Int
) : () -> Unit {
    override fun invoke() {
        // Starts loadFromSspMap from a fixed initial state: zero counters, an empty AdBid and
        // AdErrors.internalError as the carried error. A new AtomicBoolean is created on every
        // call, so repeated invokes never share that flag.
        CrackleAdView.adLoader.loadFromSspMap(
            context,
            sspList,
            adUnitInfo,
            adRequestId,
            listener,
            floorPrice,
            false,
            AtomicBoolean(false),
            onAdLoaded,
            onAdFailed,
            0,
            0,
            AdBid(),
            false,
            AdErrors.internalError,
            position
        )
    }
}
