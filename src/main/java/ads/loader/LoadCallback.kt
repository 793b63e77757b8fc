package ads.loader

import ad.sdk.FullScreenAdCache
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

/**
 * Written from its caller (AppOpenLoadAction), as InterstitialLoadAction is for the interstitial:
 * once an app-open ad loaded, tops the ad unit's cache up again under the same request id.
 */
class LoadCallback(private val appOpenAd: CrackleAppOpenAd, private val adUnitId: String) : () -> Unit {
    override fun invoke() {
        FullScreenAdCache.loadAd(
            appOpenAd.adUnitInfo, appOpenAd.floorPrice, adUnitId,
            appOpenAd.listener, AppOpenLoadReference(appOpenAd),
            AppOpenLoadAction(appOpenAd), SetAppOpenResult(appOpenAd)
        )
    }
}
