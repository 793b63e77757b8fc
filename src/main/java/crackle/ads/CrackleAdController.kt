package crackle.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import callback.Callback2
import callback.ConfigBlock
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdType
import tech.jalvalor.core_sdk.core.BidCallback
import tech.jalvalor.core_sdk.core.InitListener
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.BundledSsps
import tech.jalvalor.core_sdk.ssp.SSP
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.format.AdSize
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener

/**
 * Written from its callers (the RTB SDK's load coroutines in this package): the RTB network's
 * adapter as the coroutines use it, with its SSP name, the RTB banner sizes of a banner format and
 * the error a load that throws reports; and as the core SDK calls it (its init path registers it,
 * see BundledSsps): init through the RTB SDK's own init, the interstitial, rewarded and banner
 * (also unified banner) loads through this package's coroutines, and their shows through the RTB
 * ads' own show. App-open, rewarded interstitial and native ads have no loader here, so they are
 * not offered.
 *
 * The tree names this network's SSP nowhere: "9" is a plain name chosen for it, the first name in
 * the remote config's default lists that no bundled network takes and that the SDK's routing
 * (resolveSspValue) hands the SDK's own ad unit id, as the coroutines' default units expect.
 */
internal class CrackleAdController(override val name: String = "9") : SSP {

    /** The RTB SDK inits once per process; an SDK already initialised reports at once. */
    override fun init(context: Context, appId: String, listener: InitListener, callback: Callback2) {
        if (CrackleRtbSdk.isInitialized()) return callback()
        CrackleRtbSdk.init(context, appId, object : CrackleRtbSdkInitListener {
            override fun onInitializationComplete() = callback()
        })
    }

    override fun isCachingSupported(): Boolean = true
    override fun isBidSupported(): Boolean = false
    /** The interstitial and banner coroutines fill the default ad units ("DefaultInterstitial", "DefaultBanner"). */
    override fun isDefaultAdUnitExists(): Boolean = true
    override fun canSetFloorPrice(): Boolean = true
    override fun isAppOpenSupported(): Boolean = false
    override fun isInterstitialSupported(): Boolean = true
    override fun isNativeAdSupported(): Boolean = false
    override fun isRewardedSupported(): Boolean = true
    override fun isRewardedInterstitialSupported(): Boolean = false
    override fun isBannerAdSupported(adFormat: AdType): Boolean = sizeFor(this, adFormat).isNotEmpty()

    override fun getBid(context: Context, adUnitId: String, adFormat: AdType, floorPrice: Double, personalized: Boolean, extras: String, callback: BidCallback) =
        callback.onBidFailed(loadError(this))

    override fun loadInterstitialAd(context: Context, adUnitId: String, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start(InterstitialLoadCoroutine(adUnitId, context, floorPrice, listener, this, timeOut, adLabel) { showListener(it.toString()) })

    /** Loads one rewarded ad; its outcome reaches listener through RewardedLoadedCoroutine or RewardedFailedCoroutine. */
    override fun loadRewardedAd(context: Context, adUnitId: String, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start {
            try {
                val ad = CrackleRtbRewardedAd(adUnitId)
                ad.setListener(object : RewardedEvents() {
                    override fun onAdLoadSucceeded(data: AdDataRewarded) =
                        BundledSsps.start(RewardedLoadedCoroutine(data, context, this@CrackleAdController, ad, timeOut, adLabel, { showListener(it.toString()) }, listener))

                    override fun onAdLoadFailed(error: AdError) = BundledSsps.start(RewardedFailedCoroutine(listener, error))
                })
                ad.load(floorPrice)
            } catch (e: Throwable) {
                listener.onAdFailedToLoad(loadError(this@CrackleAdController))
            }
        }

    override fun loadBannerAd(context: Context, adUnitId: String, adFormats: List<AdType>, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, bidCallback: Callback2, extras: Bundle?, timeOut: Int, autoRefresh: Boolean, adLabel: String) =
        BundledSsps.start(BannerLoadCoroutine(adUnitId, context, adFormats, floorPrice, listener, this, screenShotCallback, timeOut, adLabel) { layoutType(it.toString()) })

    override fun loadUnifiedAd(context: Context, adUnitId: String, adFormats: List<AdType>, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, bidCallback: Callback2, extras: Bundle?, timeOut: Int, autoRefresh: Boolean, adLabel: String, videoOrientation: String) =
        BundledSsps.start(BannerLoadCoroutine(adUnitId, context, adFormats, floorPrice, listener, this, screenShotCallback, timeOut, adLabel) { layoutType(it.toString()) })

    override fun loadAppOpenAd(context: Context, adUnitId: String, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        listener.onAdFailedToLoad(loadError(this))

    override fun loadRewardedInterstitialAd(context: Context, adUnitId: String, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        listener.onAdFailedToLoad(loadError(this))

    override fun loadNativeAd(context: Context, adUnitId: String, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        listener.onAdFailedToLoad(loadError(this))

    /** Shows a loaded interstitial; its show events reach listener, its impression the stat callback. */
    override fun showInterstitialAd(activity: Activity, ad: Any, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock) {
        if (ad !is CrackleRtbInterstitialAd) return listener.onAdFailedToShow(loadError(this))
        ad.setListener(object : CrackleRtbInterstitialAdListener {
            override fun onAdLoadSucceeded(data: AdDataInterstitial) {}
            override fun onAdLoadFailed(adError: AdError) {}
            override fun onAdDisplayed() = listener.onAdDisplayed()
            override fun onAdClicked() = listener.onAdClicked()
            override fun onAdImpression() = statCallBack()
            override fun onAdHidden() {}
            override fun onAdDismissed() = listener.onAdDismissed()
            override fun onAdFailedToDisplay() = listener.onAdFailedToShow(loadError(this@CrackleAdController))
        })
        ad.show(activity)
    }

    /** Shows a loaded rewarded ad; as an interstitial, and its reward reaches the reward listener. */
    override fun showRewardedAd(activity: Activity, ad: Any, crackleAdListener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock) {
        if (ad !is CrackleRtbRewardedAd) return crackleAdListener.onAdFailedToShow(loadError(this))
        ad.setListener(object : RewardedEvents() {
            override fun onAdDisplayed() = crackleAdListener.onAdDisplayed()
            override fun onAdClicked() = crackleAdListener.onAdClicked()
            override fun onAdImpression() = statCallBack()
            override fun onAdDismissed() = crackleAdListener.onAdDismissed()
            override fun onAdFailedToDisplay() = crackleAdListener.onAdFailedToShow(loadError(this@CrackleAdController))
            override fun onUserRewarded(reward: tech.jalvalor.cracklertbsdk.data.CrackleReward) =
                userRewardListener.onUserRewarded(CrackleReward(reward.amount, reward.label))
        })
        ad.show(activity)
    }

    override fun showRewardedInterstitialAd(activity: Activity, ad: Any, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock) =
        listener.onAdFailedToShow(loadError(this))

    override fun showAppOpenAd(activity: Activity, ad: Any, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock) =
        listener.onAdFailedToShow(loadError(this))

    override fun showNativeAd(context: Context, ad: CrackleNativeAd, crackleNativeAdViewBinder: CrackleNativeAdViewBinder): ViewGroup = FrameLayout(context)

    override fun showMaxNativeAd(context: Context, ad: CrackleNativeAd, mainView: View?, container: ViewGroup, mediaView: View?, clickableViews: List<View>): ViewGroup = container

    override fun destroyNativeAd(ad: CrackleNativeAd) {}

    override fun destroyBannerAd(adView: Any) {
        (adView as? CrackleRtbBannerView)?.destroy()
    }

    override fun registerWebView(webView: WebView) {}

    /** A rewarded ad's events, none heard unless overridden. */
    private abstract class RewardedEvents : CrackleRtbRewardedAdListener {
        override fun onAdLoadSucceeded(data: AdDataRewarded) {}
        override fun onAdLoadFailed(error: AdError) {}
        override fun onAdDisplayed() {}
        override fun onAdClicked() {}
        override fun onAdImpression() {}
        override fun onAdDismissed() {}
        override fun onAdFailedToDisplay() {}
        override fun onAdHidden() {}
        override fun onUserRewarded(reward: tech.jalvalor.cracklertbsdk.data.CrackleReward) {}
    }

    companion object {
        /** The RTB sizes a banner format can be filled with (320x50, 320x100, 300x250, 728x90, adaptive, custom). */
        fun sizeFor(controller: CrackleAdController, format: AdFormat2): List<AdSize> = when (format) {
            is AdFormat2.B, is AdFormat2.U -> listOf(AdSize.BANNER)
            is AdFormat2.LB, is AdFormat2.LU -> listOf(AdSize.LARGE_BANNER)
            AdFormat2.RB, AdFormat2.RU -> listOf(AdSize.RECTANGLE_BANNER)
            AdFormat2.LeB, AdFormat2.LeU -> listOf(AdSize.LEADERBOARD_BANNER)
            is AdFormat2.AB -> listOf(AdSize.CUSTOM_BANNER(format.width, 50))
            is AdFormat2.AU -> listOf(AdSize.CUSTOM_BANNER(format.width, 50))
            is AdFormat2.CB -> listOf(AdSize.CUSTOM_BANNER(format.width, format.height))
            is AdFormat2.CU -> listOf(AdSize.CUSTOM_BANNER(format.width, format.height))
            else -> emptyList()
        }

        /** The error a load reports when setting it up throws. */
        fun loadError(controller: CrackleAdController): AdsError = AdErrors.internalError
    }
}
