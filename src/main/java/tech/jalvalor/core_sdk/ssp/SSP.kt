package tech.jalvalor.core_sdk.ssp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.Keep
import callback.Callback2
import callback.ConfigBlock
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdType
import tech.jalvalor.core_sdk.core.BidCallback
import tech.jalvalor.core_sdk.core.InitListener
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Interface for integrating a Supply-Side Platform (SSP).
 */
@Keep
interface SSP {

    /**
     * Unique name identifier for the SSP implementation.
     */
    val name: String

    /**
     * Function to check whether caching is supported by the SSP.
     *
     * @return `true` if caching is supported, `false` otherwise.
     */
    fun isCachingSupported(): Boolean

    /**
     * Function to check whether bidding is supported by the SSP.
     *
     * @return `true` if bidding is supported, `false` otherwise.
     */
    fun isBidSupported(): Boolean

    /**
     * Function to get a bid from the SSP.
     *
     * @param context A context instance.
     * @param adUnitId Ad unit being shown.
     * @param adFormat Ad format.
     * @param floorPrice Minimum price required for the ad to be shown.
     * @param extras Extras.
     */
    fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: AdType,
        floorPrice: Double,
        personalized: Boolean,
        extras: String,
        callback: BidCallback,
    )

    /**
     * Function to initialize the SSP with an app ID.
     *
     * @param context A context instance.
     * @param appId A string representing the app ID for the SSP.
     */
    fun init(context: Context, appId: String, listener: InitListener, callback: Callback2)

    /**
     * Function to check if a bannerAd is supported.
     *
     * @param adFormat Ad format to check for support.
     * @return A boolean indicating whether bannerAds are supported.
     */
    fun isBannerAdSupported(adFormat: AdType): Boolean

    /**
     * Function to show native ad.
     *
     * @param ad A [CrackleNativeAd] instance containing information about the native ad.
     * @param crackleNativeAdViewBinder A [CrackleNativeAdViewBinder] instance manage the views associated with the native ad.
     *
     * @return A [ViewGroup] instance representing the SSP ad view.
     */
    fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder,
    ): ViewGroup

    /**
     * Function to show other native ad.
     *
     * @param ad A [CrackleNativeAd] instance containing information about the native ad.
     * @param mainView A [View] instance representing the main view of the native ad.
     * @param container A [ViewGroup] instance representing the container of the native ad.
     * @param mediaView A [View] instance representing the media view of the native ad.
     * @param clickableViews A [List] instance representing the clickableViews of the native ad.
     *
     * @return A [ViewGroup] instance representing the SSP ad view.
     */
    fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        mainView: View?,
        container: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>,
    ): ViewGroup

    /**
     * Function to load bannerAd for SSP.
     *
     * @param context A context instance.
     * @param adUnitId Ad unit id.
     * @param adFormats A [List] of adFormats.
     * @param listener A [CrackleAdViewAdListener] instance for handling ad events.
     * @param floorPrice Minimum bid price required for the ad to be shown.
     * @param extra Extra data for the ad.
     * @param requestName Unique name of ad request.
     * @param extras Extras.
     * @param autoRefresh Indicates whether the ad should automatically refresh.
     * @param adLabel Ad label.
     */
    fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormats: List<AdType>,
        listener: CrackleAdViewAdListener,
        screenShotCallback: Callback2,
        layoutType: ConfigBlock,
        floorPrice: Double,
        extra: Any,
        requestName: String,
        requestNumber: Int,
        bidCallback: Callback2,
        extras: Bundle?,
        timeOut: Int,
        autoRefresh: Boolean,
        adLabel: String,
    )

    /**
     * Function to load native ad for SSP.
     *
     * @param context A context instance.
     * @param adUnitId Ad unit id.
     * @param listener A [CrackleAdViewAdListener] instance for handling ad events.
     * @param floorPrice Minimum bid price required for the ad to be shown.
     * @param extra Extra data for the ad.
     * @param requestName Unique name of ad request.
     * @param extras Extras.
     * @param adLabel Ad label.
     */
    fun loadNativeAd(
        context: Context,
        adUnitId: String,
        listener: CrackleAdViewAdListener,
        screenShotCallback: Callback2,
        layoutType: ConfigBlock,
        floorPrice: Double,
        extra: Any,
        requestName: String,
        requestNumber: Int,
        extras: Bundle?,
        timeOut: Int,
        adLabel: String,
    )

    /**
     * Checks whether a default ad unit exists for the SSP.
     *
     * @return A boolean indicating whether a default ad unit exists.
     */
    fun isDefaultAdUnitExists(): Boolean

    /**
     * Checks whether a floor price can be set for the SSP.
     *
     * @return A boolean indicating whether a floor price can be set.
     */
    fun canSetFloorPrice(): Boolean

    /**
     * Checks if the App Open is supported by the SSP.
     *
     * @return A boolean indicating whether the App Open is supported or not.
     */
    fun isAppOpenSupported(): Boolean

    /**
     * Checks if the interstitial ad is supported by the SSP.
     *
     * @return A boolean indicating whether the interstitial ad is supported or not.
     */
    fun isInterstitialSupported(): Boolean

    /**
     * Checks if the native ad is supported by the SSP.
     *
     * @return A boolean indicating whether the native ad is supported or not.
     */
    fun isNativeAdSupported(): Boolean

    /**
     * Checks if the rewarded ad is supported by the SSP.
     *
     * @return A boolean indicating whether the rewarded ad is supported or not.
     */
    fun isRewardedSupported(): Boolean

    /**
     * Checks if the rewarded interstitial ad is supported by the SSP.
     *
     * @return A boolean indicating whether the rewarded interstitial ad is supported or not.
     */
    fun isRewardedInterstitialSupported(): Boolean

    /**
     * Function for showing rewarded interstitial Ad for SSP.
     *
     * @param activity An [Activity] instance.
     * @param ad Any SSP ad.
     * @param listener A [CrackleAdListener] instance for handling ad events.
     * @param userRewardListener A [CrackleUserRewardListener] instance for handling user reward events.
     */
    fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        listener: CrackleAdListener,
        userRewardListener: CrackleUserRewardListener,
        statCallBack: Callback2,
        showListener: ConfigBlock,
    )

    /**
     * Function for showing Rewarded Ad for SSP.
     *
     * @param activity An [Activity] instance.
     * @param ad Any SSP ad.
     * @param crackleAdListener A [CrackleAdListener] instance for handling ad events.
     * @param userRewardListener A [CrackleUserRewardListener] instance for handling user reward events.
     */
    fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        userRewardListener: CrackleUserRewardListener,
        statCallBack: Callback2,
        showListener: ConfigBlock,
    )

    /**
     * Function for showing App Open ad for SSP.
     *
     * @param activity An [Activity] instance.
     * @param ad Any SSP ad.
     * @param listener A [CrackleAdListener] instance for handling ad events.
     */
    fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        listener: CrackleAdListener,
        statCallBack: Callback2,
        showListener: ConfigBlock,
    )

    /**
     * Function for showing interstitial ad for SSP.
     *
     * @param activity An [Activity] instance.
     * @param ad Any SSP ad.
     * @param listener A [CrackleAdListener] instance for handling ad events.
     */
    fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        listener: CrackleAdListener,
        statCallBack: Callback2,
        showListener: ConfigBlock,
    )

    /**
     * Function for loading App Open ad for SSP.
     *
     * @param context A context instance.
     * @param adUnitId Ad unit being shown.
     * @param listener A [CrackleAdListener] instance for handling ad events.
     * @param floorPrice Minimum bid price required for the ad to be shown.
     * @param extra Extra data for the ad.
     * @param requestName Unique name of ad request.
     * @param extras Extras.
     * @param adLabel Ad label.
     */
    fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        listener: CrackleAdListener,
        statCallBack: Callback2,
        showListener: ConfigBlock,
        floorPrice: Double,
        extra: Any,
        requestName: String,
        requestNumber: Int,
        extras: Bundle?,
        timeOut: Int,
        adLabel: String,
    )

    /**
     * Function for loading interstitial ad for SSP.
     *
     * @param context A context instance.
     * @param adUnitId Ad unit being shown.
     * @param listener A [CrackleAdListener] instance for handling ad events.
     * @param floorPrice Minimum bid price required for the ad to be shown.
     * @param extra Extra data for the ad.
     * @param requestName Unique name of ad request.
     * @param extras Extras.
     * @param adLabel Ad label.
     */
    fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        listener: CrackleAdListener,
        statCallBack: Callback2,
        showListener: ConfigBlock,
        floorPrice: Double,
        extra: Any,
        requestName: String,
        requestNumber: Int,
        extras: Bundle?,
        timeOut: Int,
        adLabel: String,
    )

    /**
     * Function for loading Rewarded interstitial ad for SSP.
     *
     * @param context A context instance.
     * @param adUnitId Ad unit being shown.
     * @param listener A [CrackleAdListener] instance for handling ad events.
     * @param userRewardListener A [CrackleUserRewardListener] instance for handling user reward events.
     * @param floorPrice Minimum bid price required for the ad to be shown.
     * @param extra Extra data for the ad.
     * @param requestName Unique name of ad request.
     * @param extras Extras.
     */
    fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        listener: CrackleAdListener,
        userRewardListener: CrackleUserRewardListener,
        statCallBack: Callback2,
        showListener: ConfigBlock,
        floorPrice: Double,
        extra: Any,
        requestName: String,
        requestNumber: Int,
        extras: Bundle?,
        timeOut: Int,
        adLabel: String,
    )

    /**
     * Function for loading Rewarded ad for SSP.
     *
     * @param context A context instance.
     * @param adUnitId Ad unit being shown.
     * @param listener A [CrackleAdListener] instance for handling ad events.
     * @param userRewardListener A [CrackleUserRewardListener] instance for handling user reward events.
     * @param floorPrice Minimum bid price required for the ad to be shown.
     * @param extra Extra data for the ad.
     * @param requestName Unique name of ad request.
     * @param extras Extras.
     */
    fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        listener: CrackleAdListener,
        userRewardListener: CrackleUserRewardListener,
        statCallBack: Callback2,
        showListener: ConfigBlock,
        floorPrice: Double,
        extra: Any,
        requestName: String,
        requestNumber: Int,
        extras: Bundle?,
        timeOut: Int,
        adLabel: String,
    )

    /**
     * Function to destroy an Native ad instantiated by the SSP.
     *
     * @param ad A [CrackleNativeAd] instance containing information about the Native ad.
     */
    fun destroyNativeAd(ad: CrackleNativeAd)

    /**
     * Function to destroy an banner ad instantiated by the SSP.
     *
     * @param adView Any instance containing information about the banner ad.
     */
    fun destroyBannerAd(adView: Any)

    /**
     * Function to register a [WebView] with the SSP.
     *
     * @param webView A [WebView] instance.
     */
    fun registerWebView(webView: WebView)

    /**
     * Function to load other type Ad
     *
     * @param context A context instance.
     * @param adUnitId Ad unit id.
     * @param adFormats A [List] of adFormats.
     * @param listener A [CrackleAdViewAdListener] instance for handling ad events.
     * @param floorPrice Minimum bid price required for the ad to be shown.
     * @param extra Extra data for the ad.
     * @param requestName Unique name of ad request.
     * @param extras Extras.
     * @param autoRefresh Indicates whether the ad should automatically refresh.
     * @param adLabel Ad label.
     */
    fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormats: List<AdType>,
        listener: CrackleAdViewAdListener,
        screenShotCallback: Callback2,
        layoutType: ConfigBlock,
        floorPrice: Double,
        extra: Any,
        requestName: String,
        requestNumber: Int,
        bidCallback: Callback2,
        extras: Bundle?,
        timeOut: Int,
        autoRefresh: Boolean,
        adLabel: String,
        videoOrientation: String,
    )
}
