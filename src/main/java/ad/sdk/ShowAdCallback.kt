package ad.sdk

import android.app.Activity
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Shows the best-paying of the cached ads FullScreenAdCache.showAd found for the unit: it leaves
 * the cache, goes to its SSP through showOnSsp, and the cache is topped up again. Without an ad
 * (or its SSP, or a live activity) the listener hears that the show failed.
 */
internal class ShowAdCallback(
    private val adUnitInfo: CoreConfig,
    private val activity: Activity,
    private val minEcpm: Double,
    private val crackleAdListener: CrackleAdListener?,
    private val loadAndCacheAd: () -> Unit,
    private val showOnSsp: (ssp: SSP, cacheAd: CacheAd) -> Unit,
) : (Int, List<CacheAd>) -> Unit {
    override fun invoke(numberOfCachedAd: Int, cachedAdList: List<CacheAd>) {
        val cacheAd = cachedAdList.filter { it.crackleAd.eCpm >= minEcpm }.maxByOrNull { it.crackleAd.eCpm }
        if (cacheAd == null || activity.isFinishing) {
            crackleAdListener?.onAdFailedToShow(AdErrors.AdNotExist)
            return
        }
        val ssp = synchronized(AdUtils.sspMap) { AdUtils.sspMap[cacheAd.ssp] }
        if (ssp == null) {
            crackleAdListener?.onAdFailedToShow(AdErrors.internalError)
            return
        }
        synchronized(AdUtils.cacheAd) { AdUtils.cacheAd.remove(cacheAd) }
        showOnSsp(ssp, cacheAd)
        loadAndCacheAd()
    }
}
