package ads.fyber.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import callback.Callback2
import callback.ConfigBlock
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdType
import tech.jalvalor.core_sdk.core.BidCallback
import tech.jalvalor.core_sdk.core.InitListener
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.BundledSsps
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * The DT Exchange (Fyber) network's SSP as its load actions and request listeners name it: its
 * SSP name (the "s6=" entry of the crackle_key meta-data holds its app id) and the error a load
 * that fails to start reports; and as the core SDK calls it (its init path registers it, see
 * BundledSsps): init through FyberInitLambda, the interstitial, app-open, rewarded and rewarded
 * interstitial loads through this package's load actions, and their shows with
 * FullscreenEventsListener. Banners and native ads are not offered.
 */
class MraidWebView : SSP {

    override val name: String = "6"

    val loadError: AdsError
        get() = AdsError(-1, "DT Exchange ad failed to load")

    override fun init(context: Context, appId: String, listener: InitListener, callback: Callback2) {
        BundledSsps.start { scope -> scope.FyberInitLambda(context, SdkConfig(), callback) }
    }

    override fun isCachingSupported(): Boolean = true
    override fun isBidSupported(): Boolean = false
    override fun isDefaultAdUnitExists(): Boolean = false
    override fun canSetFloorPrice(): Boolean = true
    override fun isAppOpenSupported(): Boolean = true
    override fun isInterstitialSupported(): Boolean = true
    override fun isNativeAdSupported(): Boolean = false
    override fun isRewardedSupported(): Boolean = true
    override fun isRewardedInterstitialSupported(): Boolean = true
    override fun isBannerAdSupported(adFormat: AdType): Boolean = false

    override fun getBid(context: Context, adUnitId: String, adFormat: AdType, floorPrice: Double, personalized: Boolean, extras: String, callback: BidCallback) =
        callback.onBidFailed(loadError)

    override fun loadInterstitialAd(context: Context, adUnitId: String, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        InterstitialLoadAltAction(listener, this, context, timeOut, adLabel)(adUnitId, floorPrice)

    override fun loadAppOpenAd(context: Context, adUnitId: String, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        InterstitialLoadAction(listener, this, context, timeOut, adLabel)(adUnitId, floorPrice)

    override fun loadRewardedAd(context: Context, adUnitId: String, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        RewardedLoadAction(listener, this, context, timeOut, adLabel)(adUnitId, floorPrice)

    override fun loadRewardedInterstitialAd(context: Context, adUnitId: String, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        RewardedInterstitialLoadAction(listener, this, context, timeOut, adLabel)(adUnitId, floorPrice)

    override fun loadNativeAd(context: Context, adUnitId: String, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        listener.onAdFailedToLoad(loadError)

    override fun loadBannerAd(context: Context, adUnitId: String, adFormats: List<AdType>, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, bidCallback: Callback2, extras: Bundle?, timeOut: Int, autoRefresh: Boolean, adLabel: String) =
        listener.onAdFailedToLoad(loadError)

    override fun loadUnifiedAd(context: Context, adUnitId: String, adFormats: List<AdType>, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, bidCallback: Callback2, extras: Bundle?, timeOut: Int, autoRefresh: Boolean, adLabel: String, videoOrientation: String) =
        listener.onAdFailedToLoad(loadError)

    /** Shows a loaded spot full screen; its events go to FullscreenEventsListener, a reward to the reward listener. */
    private fun show(activity: Activity, ad: Any, listener: CrackleAdListener, rewardListener: CrackleUserRewardListener?, statCallBack: Callback2, showListener: ConfigBlock) {
        val spot = ad as? InneractiveAdSpot
        val controller = spot?.selectedUnitController as? InneractiveFullscreenUnitController
        if (spot == null || controller == null || !spot.isReady) return listener.onAdFailedToShow(loadError)
        controller.setEventsListener(FullscreenEventsListener({ showListener(it.toString()) }, statCallBack, listener, spot))
        if (rewardListener != null) controller.setRewardedListener { rewardListener.onUserRewarded(CrackleReward(1, "")) }
        controller.show(activity)
    }

    override fun showInterstitialAd(activity: Activity, ad: Any, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock) =
        show(activity, ad, listener, null, statCallBack, showListener)

    override fun showAppOpenAd(activity: Activity, ad: Any, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock) =
        show(activity, ad, listener, null, statCallBack, showListener)

    override fun showRewardedAd(activity: Activity, ad: Any, crackleAdListener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock) =
        show(activity, ad, crackleAdListener, userRewardListener, statCallBack, showListener)

    override fun showRewardedInterstitialAd(activity: Activity, ad: Any, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock) =
        show(activity, ad, listener, userRewardListener, statCallBack, showListener)

    override fun showNativeAd(context: Context, ad: CrackleNativeAd, crackleNativeAdViewBinder: CrackleNativeAdViewBinder): ViewGroup = FrameLayout(context)

    override fun showMaxNativeAd(context: Context, ad: CrackleNativeAd, mainView: View?, container: ViewGroup, mediaView: View?, clickableViews: List<View>): ViewGroup = container

    override fun destroyNativeAd(ad: CrackleNativeAd) {}

    override fun destroyBannerAd(adView: Any) {}

    override fun registerWebView(webView: WebView) {}
}
