/*
 * Attaches a cached ad to the view and schedules its refresh.
 */
package ads.loader

import ad.sdk.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdManager

internal fun CrackleAdView.AdViewLoadCoroutine(adp: CacheAd) {
    addAdView(adp)
    scheduleRefresh()
    if (loadEnabled.get() || AdManager.sspInfo.isEmpty()) listener?.onAdLoaded()
    // Cleared so that later calls notify the listener only while sspInfo is empty.
    loadEnabled.set(false)
}
