package ads.loader

import android.content.Context
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.FrequencyCapper
import ad.sdk.addToBidCache
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Written from its caller (InterstitialShowAction), after RewardedAdListener without the reward:
 * the listener an SSP gets with an interstitial. It reports the ad's events to the app's listener,
 * counts impressions and clicks, and reloads the ad unit after a show when the unit reloads itself.
 */
class InterstitialAdListener(
    val floorPrice: Double,
    val index: Int,
    val count: Int,
    val position: Int,
    val loadStartTime: Long,
    val context: Context,
    val adRequestId: String,
    val sspName: String,
    val placementId: String,
    val loadedCallback: () -> Unit,
    val adUnitInfo: CoreConfig,
    val loadOptions: AdRequestParams?,
    val inAppBid: AdBid,
    val listener: CrackleAdListener?,
    val showOnLoad: Boolean,
    val bidSspListFull: Boolean
) : CrackleAdListener {
    override fun onAdLoaded() {
        inAppBid.addToBidCache(sspName)
        if (showOnLoad) {
            loadedCallback()
        }
        AdStatsTracker.trackLoaded(loadStartTime, adUnitInfo.adUnitId, showOnLoad, sspName)
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        if (showOnLoad) listener?.onAdFailedToLoad(adsError)
        AdStatsTracker.trackLoadDuration(loadStartTime, adUnitInfo.adUnitId, sspName)
    }

    override fun onAdDisplayed() {
        FrequencyCapper.recordImpression(adUnitInfo)
        listener?.onAdDisplayed()
    }

    override fun onAdClicked() {
        AdStatsTracker.trackClick(sspName, loadOptions)
        listener?.onAdClicked()
    }

    override fun onAdDismissed() {
        if (AdUtils.isRequestAllowed(adUnitInfo)) {
            CrackleInterstitialAd.loadAd(context, adUnitInfo, adRequestId, listener, floorPrice)
        }
        listener?.onAdDismissed()
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        if (AdUtils.isRequestAllowed(adUnitInfo)) {
            CrackleInterstitialAd.loadAd(context, adUnitInfo, adRequestId, listener, floorPrice)
        }
        listener?.onAdFailedToShow(adsError)
    }
}
