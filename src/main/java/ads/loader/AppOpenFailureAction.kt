/*
 * Keeps the arguments of an app-open load so that an AdsError callback can hand them, together
 * with that error, to CrackleAppOpenAd.sdkHelper.loadFromSsps. The constructor fills every field,
 * so the non-null assertions in invoke hold for any instance built through it.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class AppOpenFailureAction: (AdsError) -> Unit {
    private var context: Context? = null
    private var adConfig: CoreConfig? = null
    private var placement: String? = null
    private var listener: CrackleAdListener? = null
    private var timeout: Double = 0.0
    private var useCache: Boolean = false
    private var onShown: (() -> Unit)? = null
    private var minTries: Int = 0
    private var maxTries: Int = 0
    private var adBid: AdBid? = null
    private var requestCode: Int = 0
    override fun invoke(adsError: AdsError) {
        // Stored values are forwarded in constructor order, with the literal true and the received
        // error inserted between adBid and requestCode; listener is the only argument that may be
        // null.
        CrackleAppOpenAd.sdkHelper.loadFromSsps(
            context!!, adConfig!!, placement!!, listener, timeout, useCache, onShown!!, minTries, maxTries, adBid!!, true, adsError, requestCode
        )
    }

    constructor(
        context: Context,
        adConfig: CoreConfig,
        placement: String,
        listener: CrackleAdListener?,
        timeout: Double,
        useCache: Boolean,
        onShown: () -> Unit,
        minTries: Int,
        maxTries: Int,
        adBid: AdBid,
        requestCode: Int
    ) {
        this.context = context
        this.adConfig = adConfig
        this.placement = placement
        this.listener = listener
        this.timeout = timeout
        this.useCache = useCache
        this.onShown = onShown
        this.minTries = minTries
        this.maxTries = maxTries
        this.adBid = adBid
        this.requestCode = requestCode
    }
}
