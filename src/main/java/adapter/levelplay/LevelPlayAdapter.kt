package adapter.levelplay

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import callback.Callback2
import callback.ConfigBlock
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdType
import tech.jalvalor.core_sdk.core.BidCallback
import tech.jalvalor.core_sdk.core.InitListener
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.BundledSsps
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.ConcurrentHashMap

/**
 * The LevelPlay (ironSource) network's SSP as its listeners and show coroutines use it: its SSP
 * name (the "s2=" entry of the crackle_key meta-data holds its app key), the error conversions,
 * the native ad wrapper, and the impression callbacks waiting for their auction; and as the core
 * SDK calls it (its init path registers it, see BundledSsps): init through LevelPlayInitializer,
 * the interstitial, app-open, rewarded, rewarded interstitial and native loads through this
 * package's listeners, and their shows through its show coroutines. Banners are not offered.
 */
class LevelPlayAdapter : SSP {

    override val name: String = "2"

    override fun init(context: Context, appId: String, listener: InitListener, callback: Callback2) =
        BundledSsps.start(LevelPlayInitializer(context, SdkConfig(), callback))

    override fun isCachingSupported(): Boolean = true
    override fun isBidSupported(): Boolean = false
    override fun isDefaultAdUnitExists(): Boolean = false
    override fun canSetFloorPrice(): Boolean = false
    override fun isAppOpenSupported(): Boolean = true
    override fun isInterstitialSupported(): Boolean = true
    override fun isNativeAdSupported(): Boolean = true
    override fun isRewardedSupported(): Boolean = true
    override fun isRewardedInterstitialSupported(): Boolean = true
    override fun isBannerAdSupported(adFormat: AdType): Boolean = false

    override fun getBid(context: Context, adUnitId: String, adFormat: AdType, floorPrice: Double, personalized: Boolean, extras: String, callback: BidCallback) =
        callback.onBidFailed(defaultError())

    override fun loadInterstitialAd(context: Context, adUnitId: String, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start {
            val ad = LevelPlayInterstitialAd(adUnitId)
            ad.setListener(SecondInterstitialAdListener(context, this, ad, timeOut, adLabel, statCallBack, { showListener(it.toString()) }, listener))
            ad.loadAd()
        }

    override fun loadAppOpenAd(context: Context, adUnitId: String, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start {
            val ad = LevelPlayInterstitialAd(adUnitId)
            ad.setListener(InterstitialAdListener(context, this, ad, timeOut, adLabel, statCallBack, { showListener(it.toString()) }, listener))
            ad.loadAd()
        }

    override fun loadRewardedAd(context: Context, adUnitId: String, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start {
            val ad = LevelPlayRewardedAd(adUnitId)
            ad.setListener(RewardedAdListener(listener, this, context, ad, timeOut, adLabel, statCallBack) { showListener(it.toString()) })
            ad.loadAd()
        }

    override fun loadRewardedInterstitialAd(context: Context, adUnitId: String, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start {
            val ad = LevelPlayRewardedAd(adUnitId)
            ad.setListener(RewardedLoadListener(listener, this, context, ad, timeOut, adLabel, statCallBack) { showListener(it.toString()) })
            ad.loadAd()
        }

    override fun loadNativeAd(context: Context, adUnitId: String, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, extras: Bundle?, timeOut: Int, adLabel: String) =
        BundledSsps.start {
            LevelPlayNativeAd.Builder().withPlacementName(adUnitId)
                .withListener(NativeAdListener(listener, screenShotCallback, this, context, AdFormat2.N, timeOut, adLabel) { layoutType(it.toString()) })
                .build().loadAd()
        }

    override fun loadBannerAd(context: Context, adUnitId: String, adFormats: List<AdType>, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, bidCallback: Callback2, extras: Bundle?, timeOut: Int, autoRefresh: Boolean, adLabel: String) =
        listener.onAdFailedToLoad(defaultError())

    override fun loadUnifiedAd(context: Context, adUnitId: String, adFormats: List<AdType>, listener: CrackleAdViewAdListener, screenShotCallback: Callback2, layoutType: ConfigBlock, floorPrice: Double, extra: Any, requestName: String, requestNumber: Int, bidCallback: Callback2, extras: Bundle?, timeOut: Int, autoRefresh: Boolean, adLabel: String, videoOrientation: String) =
        listener.onAdFailedToLoad(defaultError())

    override fun showInterstitialAd(activity: Activity, ad: Any, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock) =
        BundledSsps.start(InterstitialShowCoroutine(ad, activity, listener, this))

    override fun showAppOpenAd(activity: Activity, ad: Any, listener: CrackleAdListener, statCallBack: Callback2, showListener: ConfigBlock) =
        BundledSsps.start(InterstitialShowCoroutineAlt(ad, activity, listener, this))

    override fun showRewardedAd(activity: Activity, ad: Any, crackleAdListener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock) =
        BundledSsps.start(RewardedShowCoroutine(ad, activity, crackleAdListener, this, userRewardListener))

    override fun showRewardedInterstitialAd(activity: Activity, ad: Any, listener: CrackleAdListener, userRewardListener: CrackleUserRewardListener, statCallBack: Callback2, showListener: ConfigBlock) =
        BundledSsps.start(RewardedShowCoroutineAlt(ad, activity, listener, this, userRewardListener))

    /** The native ad's texts in the binder's layout. */
    override fun showNativeAd(context: Context, ad: CrackleNativeAd, crackleNativeAdViewBinder: CrackleNativeAdViewBinder): ViewGroup =
        BundledSsps.nativeAdView(context, ad, crackleNativeAdViewBinder)

    override fun showMaxNativeAd(context: Context, ad: CrackleNativeAd, mainView: View?, container: ViewGroup, mediaView: View?, clickableViews: List<View>): ViewGroup =
        container.apply { if (mainView != null && mainView.parent == null) addView(mainView) }

    override fun destroyNativeAd(ad: CrackleNativeAd) = BundledSsps.start(NativeAdDestroyer(ad))

    override fun destroyBannerAd(adView: Any) = BundledSsps.start(BannerDestroyer(adView))

    override fun registerWebView(webView: WebView) {}

    /** A LevelPlay error with its code and message, as the publisher's listener gets it. */
    fun toAdsError(error: LevelPlayAdError): AdsError = AdsError(error.getErrorCode(), error.getErrorMessage())

    fun toAdError(error: LevelPlayAdError): AdsError = toAdsError(error)

    /** What is reported when LevelPlay gives no error of its own (no ad, or an exception). */
    fun defaultError(): AdsError = AdsError(-1, "LevelPlay ad not available")

    /** A loaded native ad with the texts the SDK's native views show. */
    fun nativeAdFor(nativeAd: LevelPlayNativeAd, context: Context): CrackleNativeAd =
        CrackleNativeAd(
            ad = nativeAd,
            name = name,
            headline = nativeAd.title,
            body = nativeAd.body,
            callToAction = nativeAd.callToAction,
            advertiser = nativeAd.advertiser,
            iconUri = nativeAd.icon?.uri
        )

    companion object {
        /** Impression callbacks by auction id; the impression listener runs and removes them. */
        val pendingCallbacks: MutableMap<String, () -> Unit> = ConcurrentHashMap()

        fun auctionCallbacks(): MutableMap<String, () -> Unit> = pendingCallbacks
    }
}

// The served LevelPlay release declares these as functions (getRevenue(), ...) in its Kotlin
// metadata; the listeners read them as properties.
val LevelPlayAdInfo.revenue: Double get() = getRevenue()
val LevelPlayAdInfo.auctionId: String get() = getAuctionId()
