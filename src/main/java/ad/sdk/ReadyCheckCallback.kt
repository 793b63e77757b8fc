package ad.sdk

import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.core.CoreConfig

/** Sets ready when FullScreenAdCache found a cached ad for the unit (the ad classes' isReady). */
internal class ReadyCheckCallback(
    private val adUnitInfo: CoreConfig,
    private val ready: Ref.BooleanRef,
) : (Int, List<CacheAd>) -> Unit {
    override fun invoke(numberOfCachedAd: Int, cachedAdList: List<CacheAd>) {
        ready.element = cachedAdList.any { it.adUnitInfo.placementId == adUnitInfo.placementId }
    }
}
