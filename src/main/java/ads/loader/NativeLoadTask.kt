/*
 * Captures everything a native ad request needs and starts it when invoked, so the request can be
 * passed around as a plain no-argument callback.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class NativeLoadTask(
    private val context: Context,
    private val adInfo: CoreConfig,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val onLoaded: () -> Unit,
    private val onFailed: () -> Unit,
    private val loadTimeout: Int,
) : () -> Unit {
    override operator fun invoke() {
        // Zero for both counters, an empty AdBid, false after price and after the bid, and
        // AdErrors.internalError as the starting error, while onLoaded and onFailed go along
        // unchanged.
        CrackleAdLoader.requestHelper.requestNativeAds(
            context,
            adInfo,
            adUnitId,
            listener,
            price,
            false,
            onLoaded,
            onFailed,
            0,
            0,
            AdBid(),
            false,
            AdErrors.internalError,
            loadTimeout
        )
    }
}
