/*
 * Callback that assigns each delivered cached ad to the wrapped app-open ad's cachedAd property.
 */
package ads.loader

import ad.sdk.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

internal class SetAppOpenResult(
    private val ad: CrackleAppOpenAd
) : (CacheAd) -> Unit {
    override fun invoke(cacheAd: CacheAd) {
        ad.cachedAd = cacheAd
    }
}
