/*
 * Captures a banner request's context, sources, config, callbacks and shared loading flag so the
 * request can run later as a no-argument function. Each invoke starts a new request through
 * CrackleAdLoader.requestHelper.requestBannerAds with those values. The constructor sets every
 * field, so the assertions in invoke hold.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean

class LoadAdsAction: () -> Unit {
    private var context: Context? = null
    private var adSources: List<AdFormat2>? = null
    private var adConfig: CoreConfig? = null
    private var placement: String? = null
    private var listener: CrackleAdViewAdListener? = null
    private var timeout: Double = 0.0
    private var useCache: Boolean = false
    private var loading: AtomicBoolean? = null
    private var onSuccess: (() -> Unit)? = null
    private var onFailure: (() -> Unit)? = null
    private var retryCount: Int = 0
    override fun invoke() {
        // Every call starts with both counters at 0, a newly built AdBid so no bid state carries
        // over between calls, false and AdErrors.internalError, and passes retryCount last.
        CrackleAdLoader.requestHelper.requestBannerAds(
            context!!, adSources!!, adConfig!!, placement!!, listener, timeout, useCache, loading!!, onSuccess!!, onFailure!!, 0, 0, AdBid(), false, AdErrors.internalError, retryCount
        )
    }

    constructor(
        context: Context,
        adSources: List<AdFormat2>,
        adConfig: CoreConfig,
        placement: String,
        listener: CrackleAdViewAdListener?,
        timeout: Double,
        useCache: Boolean,
        loading: AtomicBoolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        retryCount: Int
    ) {
        this.context = context
        this.adSources = adSources
        this.adConfig = adConfig
        this.placement = placement
        this.listener = listener
        this.timeout = timeout
        this.useCache = useCache
        this.loading = loading
        this.onSuccess = onSuccess
        this.onFailure = onFailure
        this.retryCount = retryCount
    }
}
