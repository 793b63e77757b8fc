package ads.loader2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import callback.Callback2
import callback.ConfigBlock
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdType
import tech.jalvalor.core_sdk.core.BidCallback
import tech.jalvalor.core_sdk.core.InitListener
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.BundledSsps
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * The Google Ad Manager network's SSP as its load coroutines and callbacks use it: its SSP name,
 * the ad request of a load, the native ad wrapper and the error a load that fails to start
 * reports; and as the core SDK calls it (its init path registers it, see BundledSsps): init, the
 * interstitial, rewarded, rewarded interstitial and native loads through this package's
 * coroutines, and their shows; banners as an ad manager view heard through BannerAdListener.
 * App-open ads have no loader here, so they are not offered.
 */
class AdLoaderHelper(override val name: String = "1") : SSP {

    /** The app id the SDK hands at init (its config's label); every load sends it along. */
    private var appId: String = ""

    override fun init(context: Context, appId: String, listener: InitListener, callback: Callback2) {
        this.appId = appId
        BundledSsps.start { MobileAds.initialize(context) { callback() } }
    }

    override fun isCachingSupported(): Boolean = true
    override fun isBidSupported(): Boolean = false
    override fun isDefaultAdUnitExists(): Boolean = false
    override fun canSetFloorPrice(): Boolean = true
    override fun isAppOpenSupported(): Boolean = false
    override fun isInterstitialSupported(): Boolean = true
    override fun isNativeAdSupported(): Boolean = true
    override fun isRewardedSupported(): Boolean = true
    override fun isRewardedInterstitialSupported(): Boolean = true
    override fun isBannerAdSupported(adFormat: AdType): Boolean = true

    override fun getBid(context: Context, adUnitId: String, adFormat: AdType, floorPrice: Double, personalized: Boolean, extras: String, callback: BidCallback) =
        callback.onBidFailed(defaultError(this))

    override fun loadInterstitialAd(context: Context, adUnitId: String, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start(InterstitialLoadCoroutine(context, adUnitId, this, floorPrice, appId, extras ?: Bundle(), listener, timeOut, adLabel) { showListener(it.toString()) })

    override fun loadRewardedAd(context: Context, adUnitId: String, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start(RewardedLoadCoroutine(context, adUnitId, this, floorPrice, appId, extras ?: Bundle(), listener, timeOut, adLabel) { showListener(it.toString()) })

    override fun loadRewardedInterstitialAd(context: Context, adUnitId: String, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start(RewardedInterstitialLoadCoroutine(context, adUnitId, this, floorPrice, appId, extras ?: Bundle(), listener, timeOut, adLabel) { showListener(it.toString()) })

    override fun loadNativeAd(context: Context, adUnitId: String, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start(NativeAdLoadCoroutine(context, adUnitId, this, floorPrice, appId, extras ?: Bundle(), listener, timeOut, adLabel, { layoutType(it.toString()) }, screenShotCallback))

    override fun loadAppOpenAd(context: Context, adUnitId: String, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        listener.onAdFailedToLoad(defaultError(this))

    override fun loadBannerAd(context: Context, adUnitId: String, adFormats: List<AdType>, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, bidCallback: Callback2, extras: Bundle?, timeOut: Int, autoRefresh: Boolean, adLabel: String) = BundledSsps.start {
        AdManagerAdView(context).apply {
            setAdUnitId(adUnitId)
            setAdSizes(*adFormats.map { adSize(context, it) }.toTypedArray())
            adListener = BannerAdListener(context, listener, this, this@AdLoaderHelper, adFormats[0], floorPrice, timeOut, adLabel) { screenShotCallback() }
        }.loadAd(buildRequest(floorPrice, appId, extras ?: Bundle()))
    }

    /** The ad manager size of an SDK banner format: standard, large, rectangle, leaderboard, adaptive or custom. */
    private fun adSize(context: Context, format: AdType): AdSize = when (format) {
        is AdFormat2.LB -> AdSize.LARGE_BANNER
        AdFormat2.RB -> AdSize.MEDIUM_RECTANGLE
        AdFormat2.LeB -> AdSize.LEADERBOARD
        is AdFormat2.AB -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, format.width)
        is AdFormat2.CB -> AdSize(format.width, format.height)
        else -> AdSize.BANNER
    }

    override fun loadUnifiedAd(context: Context, adUnitId: String, adFormats: List<AdType>, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, bidCallback: Callback2, extras: Bundle?, timeOut: Int, autoRefresh: Boolean, adLabel: String, videoOrientation: String) =
        listener.onAdFailedToLoad(defaultError(this))

    /** The show callbacks of a full-screen ad: shown, clicked, dismissed, failed, impression. */
    private fun showCallback(listener: CrackleAdListener, statCallBack: Callback2) = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() = listener.onAdDisplayed()
        override fun onAdClicked() = listener.onAdClicked()
        override fun onAdDismissedFullScreenContent() = listener.onAdDismissed()
        override fun onAdFailedToShowFullScreenContent(adError: AdError) = listener.onAdFailedToShow(AdsError(adError.code, adError.message))
        override fun onAdImpression() = statCallBack()
    }

    override fun showInterstitialAd(activity: Activity, ad: Any, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock) {
        if (ad !is InterstitialAd) return listener.onAdFailedToShow(defaultError(this))
        ad.setFullScreenContentCallback(showCallback(listener, statCallBack))
        ad.show(activity)
    }

    override fun showRewardedAd(activity: Activity, ad: Any, crackleAdListener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock) {
        if (ad !is RewardedAd) return crackleAdListener.onAdFailedToShow(defaultError(this))
        ad.setFullScreenContentCallback(showCallback(crackleAdListener, statCallBack))
        ad.show(activity) { userRewardListener.onUserRewarded(CrackleReward(it.amount, it.type)) }
    }

    override fun showRewardedInterstitialAd(activity: Activity, ad: Any, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock) {
        if (ad !is RewardedInterstitialAd) return listener.onAdFailedToShow(defaultError(this))
        ad.setFullScreenContentCallback(showCallback(listener, statCallBack))
        ad.show(activity) { userRewardListener.onUserRewarded(CrackleReward(it.amount, it.type)) }
    }

    override fun showAppOpenAd(activity: Activity, ad: Any, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock) =
        listener.onAdFailedToShow(defaultError(this))

    /** The native ad's texts in the binder's layout. */
    override fun showNativeAd(context: Context, ad: CrackleNativeAd, crackleNativeAdViewBinder: CrackleNativeAdViewBinder): ViewGroup =
        BundledSsps.nativeAdView(context, ad, crackleNativeAdViewBinder)

    override fun showMaxNativeAd(context: Context, ad: CrackleNativeAd, mainView: View?, container: ViewGroup, mediaView: View?, clickableViews: List<View>): ViewGroup =
        container.apply { if (mainView != null && mainView.parent == null) addView(mainView) }

    override fun destroyNativeAd(ad: CrackleNativeAd) {
        (ad.ad as? NativeAd)?.destroy()
    }

    override fun destroyBannerAd(adView: Any) {
        (adView as? AdManagerAdView)?.destroy()
    }

    override fun registerWebView(webView: WebView) {}

    /**
     * The request of one load: the floor price (when positive) and the app id go with the
     * caller's extras to the network as its extras bundle.
     */
    fun buildRequest(revenue: Double, appId: String, bundle: Bundle): AdRequest {
        val extras = Bundle(bundle)
        if (revenue > 0) extras.putString("floor_price", revenue.toString())
        if (appId.isNotEmpty()) extras.putString("app_id", appId)
        return AdRequest.Builder().addNetworkExtrasBundle(AdLoaderHelper::class.java, extras).build()
    }

    companion object {
        fun defaultError(helper: AdLoaderHelper): AdsError = AdsError(-1, "${helper.name}: ad failed to load")

        /** A loaded native ad with the texts and images the SDK's native views show. */
        fun wrapNativeAd(helper: AdLoaderHelper, nativeAd: NativeAd, ctx: Context): CrackleNativeAd =
            CrackleNativeAd(
                ad = nativeAd,
                name = helper.name,
                headline = nativeAd.headline,
                body = nativeAd.body,
                callToAction = nativeAd.callToAction,
                starRating = nativeAd.starRating,
                store = nativeAd.store,
                advertiser = nativeAd.advertiser,
                iconUri = nativeAd.icon?.uri,
                iconDrawable = nativeAd.icon?.drawable
            )
    }
}
