package ad.sdk

import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig

/**
 * Finds a cached banner or native ad for an ad unit (CrackleAdView, CrackleAdLoader): the
 * best-paying one of the unit, or of the format's own unit, at or above the floor price. The ad
 * stays in the cache; the caller takes it out.
 */
object AdCacheHelper {
    fun findCachedAd(adUnitInfo: CoreConfig, floorPrice: Double, adFormat: AdFormat2): CacheAd? =
        synchronized(AdUtils.cacheAd) {
            AdUtils.cacheAd.filter {
                (it.adUnitInfo.placementId == adUnitInfo.placementId || it.adUnitInfo.placementId == adFormat.name) &&
                    it.adUnitInfo.adUnitId == adUnitInfo.adUnitId &&
                    it.crackleAd.eCpm >= floorPrice &&
                    it.expiryTime > System.currentTimeMillis()
            }.maxByOrNull { it.crackleAd.eCpm }
        }
}
