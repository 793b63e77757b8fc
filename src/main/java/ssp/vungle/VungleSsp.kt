/*
 * Adapts the Vungle ads SDK to the core SSP interface as a single object whose properties are all
 * constants. Each load call passes a comma separated list of ad unit ids to loadFirstValidAdUnit,
 * which picks one id by floor price and posts the matching load task to the main thread on the
 * process lifecycle scope, so loading starts only after the call has returned. Show calls accept
 * an SDK InterstitialAd or RewardedAd, attach a listener for that format and play it, and report a
 * wrong type, an unplayable ad or any exception as a show failure. Native ads are drawn by filling
 * a caller-supplied layout and registering its views with the SDK, and the destroy calls release
 * the SDK objects.
 */
package ssp.vungle

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.vungle.ads.InterstitialAd
import com.vungle.ads.NativeAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ui.view.MediaView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.CrackleInAppListener
import tech.jalvalor.core_sdk.core.CrackleInitializationInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

object VungleSsp : SSP {

    override val name: String = "11"

    override val isAppOpenSupported: Boolean = true

    override val isInterstitialSupported: Boolean = true

    override val isRewardedSupported: Boolean = true

    override val isRewardedInterstitialSupported: Boolean = true

    override val isNativeAdSupported: Boolean = true

    override val isCachingSupported: Boolean = true

    override val isBidSupported: Boolean = false

    override val isDefaultAdUnitExists: Boolean = false

    /**
     * The loaders pass the floor only to loadFirstValidAdUnit, where it selects which ad unit id
     * is loaded; none of the task calls receive it.
     */
    override fun canSetFloorPrice(): Boolean = true

    override fun isBannerAdSupported(adFormat: AdFormat): Boolean {
        // Accepts exactly the ten formats that toVungleAdSize maps explicitly; any other format,
        // including the AdFormat.N used by loadNativeAd, returns false.
        return adFormat is AdFormat.B || adFormat is AdFormat.U || adFormat is AdFormat.LB
                || adFormat is AdFormat.LU || adFormat is AdFormat.RB || adFormat is AdFormat.RU
                || adFormat is AdFormat.CB || adFormat is AdFormat.CU || adFormat is AdFormat.LeB
                || adFormat is AdFormat.LeU
    }

    /**
     * B, U, LB and LU share BANNER, RB and RU give MREC, and LeB and LeU give BANNER_LEADERBOARD.
     * CB and CU build a size from their own w and h, and any other format falls back to BANNER.
     */
    private fun AdFormat.toVungleAdSize(): VungleAdSize {
        return when (this) {

            is AdFormat.B, is AdFormat.U, is AdFormat.LB, is AdFormat.LU -> VungleAdSize.BANNER

            AdFormat.RB, AdFormat.RU -> VungleAdSize.MREC

            AdFormat.LeB, AdFormat.LeU -> VungleAdSize.BANNER_LEADERBOARD

            is AdFormat.CB -> {
                VungleAdSize.getAdSizeWithWidthAndHeight(this.w, this.h)
            }

            is AdFormat.CU -> {
                VungleAdSize.getAdSizeWithWidthAndHeight(this.w, this.h)
            }

            else -> VungleAdSize.BANNER
        }
    }

    /**
     * Every failure this object reports passes null, which becomes code -1 with the message
     * "Internal Error". A real SDK error keeps its own code and message.
     */
    fun toAdsError(error: VungleError?): AdsError {
        return AdsError(
            error?.code ?: -1,
            error?.errorMessage ?: "Internal Error"
        )
    }

    /**
     * Loads exactly one id, chosen by floor price, and passes it with its zero-based position to
     * adLoadBlock. If that load fails, it does not fall back to the other ids in the list.
     */
    fun loadFirstValidAdUnit(
        adUnitIds: String,
        floorPrice: Double,
        slotCount: Int,
        bannerListener: CrackleAdViewAdListener?,
        adListener: CrackleAdListener?,
        adLoadBlock: (String, Int) -> Unit
    ) {
        // Empty entries are dropped, so "a,,b" yields two ids and an empty string yields none.
        val ids = adUnitIds.split(",").filter { it.isNotEmpty() }
        if (ids.isNotEmpty()) {
            // maps the floor price onto one of the comma separated ad units
            val index: Int = min(ceil(ceil(floorPrice * 100) / slotCount - 1).toInt(), ids.size - 1).coerceAtLeast(0)
            // The block runs later on the main thread through the process-wide lifecycle scope, so
            // it is not tied to any Activity and the caller returns before loading begins.
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                adLoadBlock(ids[index], index)
            }
        } else {
            // With no usable id, failure goes straight to whichever listener was given; every load
            // method here passes exactly one of the two and null for the other.
            bannerListener?.onAdFailedToLoad(toAdsError(null))
            adListener?.onAdFailedToLoad(toAdsError(null))
        }
    }

    override fun init(
        context: Context,
        appKey: String,
        crackleInitializationInfo: CrackleInitializationInfo,
        callback: () -> Unit
    ) {
        // Initialization is posted to the main thread, and callback is handed on to initSdkTask
        // rather than invoked here.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            initSdkTask(context, callback)
        }
    }

    override fun getBid(
        context: Context,
        adUnitId: String,
        adFormat: AdFormat,
        floorPrice: Double,
        useDefaultFormat: Boolean,
        sessionId: String,
        crackleInAppListener: CrackleInAppListener
    ) {
    }

    override fun registerWebView(
        webView: WebView
    ) {

    }

    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: () -> Unit,
        block: (String) -> Unit,
        floorPrice: Double,
        bid: Any,
        sessionId: String,
        slotCount: Int,
        fingerPrint: Bundle,
        retryCount: Int,
        schema: String
    ) {
        // The chosen id and its index go to the app open task together with this object, the
        // listener, block, retryCount and schema.
        loadFirstValidAdUnit(adUnitId, floorPrice, slotCount, null, crackleAdListener, {adId, index->
            loadAppOpenAdTask(context, adId, index, crackleAdListener, this, block, retryCount, schema)
        })
    }

    override fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        callback: () -> Unit,
        block: (String) -> Unit,
        floorPrice: Double,
        bid: Any,
        sessionId: String,
        slotCount: Int,
        fingerPrint: Bundle,
        retryCount: Int,
        schema: String
    ) {
        // Same flow as app open loading, but through loadInterstitialAdTask.
        loadFirstValidAdUnit(adUnitId, floorPrice, slotCount, null, crackleAdListener, {adId, index ->
            loadInterstitialAdTask(context, adId, index, crackleAdListener, this, block, retryCount, schema)
        })
    }

    override fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        callback: () -> Unit,
        block: (String) -> Unit,
        floorPrice: Double,
        bid: Any,
        sessionId: String,
        slotCount: Int,
        fingerPrint: Bundle,
        retryCount: Int,
        schema: String
    ) {
        // Same flow again through loadRewardedAdTask; the reward listener is attached later, in
        // showRewardedAd.
        loadFirstValidAdUnit(adUnitId, floorPrice, slotCount, null, crackleAdListener, {adId, index ->
            loadRewardedAdTask(context, adId, index, crackleAdListener, this, block, retryCount, schema)
        })
    }

    override fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        callback: () -> Unit,
        block: (String) -> Unit,
        floorPrice: Double,
        bid: Any,
        sessionId: String,
        slotCount: Int,
        fingerPrint: Bundle,
        retryCount: Int,
        schema: String
    ) {
        // Same flow through loadRewardedInterstitialAdTask; the reward listener is attached in
        // showRewardedInterstitialAd.
        loadFirstValidAdUnit(adUnitId, floorPrice, slotCount, null, crackleAdListener, {adId, index ->
            loadRewardedInterstitialAdTask(context, adId, index,  crackleAdListener, this, block, retryCount, schema)
        })
    }

    override fun loadBannerAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: () -> Unit,
        block: (String) -> Unit,
        floorPrice: Double,
        bid: Any,
        sessionId: String,
        slotCount: Int,
        ec: () -> Unit,
        fingerPrint: Bundle,
        retryCount: Int,
        useDefaultFormat: Boolean,
        schema: String
    ) {
        // When useDefaultFormat is set, a fresh AdFormat.B() replaces the requested formats.
        // Otherwise the first entry is used, so an empty adFormat list throws here before any id
        // is parsed.
        val format = if (useDefaultFormat) AdFormat.B() else adFormat[0]
        loadFirstValidAdUnit(adUnitId, floorPrice, slotCount, crackleAdViewAdListener, null, { adId, index ->
            loadBannerAdTask(retryCount, adId, index, context,  crackleAdViewAdListener, callback, block, schema, format, this)
        })
    }

    override fun loadUnifiedAd(
        context: Context,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: () -> Unit,
        block: (String) -> Unit,
        floorPrice: Double,
        bid: Any,
        sessionId: String,
        slotCount: Int,
        ec: () -> Unit,
        fingerPrint: Bundle,
        retryCount: Int,
        useDefaultFormat: Boolean,
        schema: String,
        defaultAdUnit: String
    ) {
        // A non-empty defaultAdUnit switches to the native loader with those ids and ignores
        // adUnitId and useDefaultFormat. Otherwise this behaves like loadBannerAd, but with
        // AdFormat.U() as the default.
        if (defaultAdUnit.isNotEmpty()) {
            // adFormat[0] is read with no check, so an empty list throws on this path.
            val format = adFormat[0]
            loadFirstValidAdUnit(defaultAdUnit, floorPrice, slotCount, crackleAdViewAdListener, null, { adId, index ->
                loadNativeAdTask(retryCount, adId, index, context,  crackleAdViewAdListener, callback, block, schema, format, this)
            })
        } else {
            val format = if (useDefaultFormat) AdFormat.U() else adFormat[0]
            loadFirstValidAdUnit(adUnitId, floorPrice, slotCount, crackleAdViewAdListener, null, { adId, index ->
                loadBannerAdTask(retryCount, adId,index, context,  crackleAdViewAdListener, callback, block, schema, format, this)
            })
        }
    }

    override fun loadNativeAd(
        context: Context,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
        callback: () -> Unit,
        block: (String) -> Unit,
        floorPrice: Double,
        bid: Any,
        sessionId: String,
        slotCount: Int,
        fingerPrint: Bundle,
        retryCount: Int,
        schema: String
    ) {
        // Native loads always use AdFormat.N, whatever format the caller set up.
        loadFirstValidAdUnit(adUnitId, floorPrice, slotCount, crackleAdViewAdListener, null, { adId, index ->
            loadNativeAdTask(retryCount, adId, index, context,  crackleAdViewAdListener, callback, block, schema, AdFormat.N, this)
        })
    }

    override fun showAppOpenAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        callback: () -> Unit,
        block: (String) -> Unit
    ) {
        // The else branch throws on purpose. A wrong ad type, an ad that cannot play yet and any
        // exception from play then all reach the same catch and are reported as one
        // onAdFailedToShow with code -1.
        try {
            // App open ads are played through the SDK's InterstitialAd class, the same type
            // showInterstitialAd checks for; only the listener class differs.
            if (ad is InterstitialAd && ad.canPlayAd()) {
                // The listener is attached before play so that callbacks raised while the ad plays
                // reach the core listener and callback.
                ad.adListener = AppOpenAdListener(crackleAdListener, this, callback)
                ad.play(activity)
            } else {
                throw Exception()
            }
        } catch (_: Throwable) {
            crackleAdListener.onAdFailedToShow(toAdsError(null))
        }
    }

    override fun showInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        callback: () -> Unit,
        block: (String) -> Unit
    ) {
        try {
            if (ad is InterstitialAd && ad.canPlayAd()) {
                ad.adListener = InterstitialAdListener(crackleAdListener, this, callback)
                ad.play(activity)
            } else {
                throw Exception()
            }
        } catch (_: Throwable) {
            crackleAdListener.onAdFailedToShow(toAdsError(null))
        }
    }

    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        callback: () -> Unit,
        block: (String) -> Unit
    ) {
        try {
            // Rewarded and rewarded interstitial shows both require a RewardedAd; they differ only
            // in listener class, and the user reward listener travels inside it.
            if (ad is RewardedAd && ad.canPlayAd()) {
                ad.adListener = RewardedAdListener(crackleAdListener, this, callback, crackleUserRewardListener)
                ad.play(activity)
            } else {
                throw Exception()
            }
        } catch (_: Throwable) {
            crackleAdListener.onAdFailedToShow(toAdsError(null))
        }
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
        callback: () -> Unit,
        block: (String) -> Unit
    ) {
        try {
            if (ad is RewardedAd && ad.canPlayAd()) {
                // Same checks and failure reporting as showRewardedAd, with
                // RewardedInterstitialAdListener in place of RewardedAdListener.
                ad.adListener = RewardedInterstitialAdListener(crackleAdListener, this, callback, crackleUserRewardListener)
                ad.play(activity)
            } else {
                throw Exception()
            }
        } catch (_: Throwable) {
            crackleAdListener.onAdFailedToShow(toAdsError(null))
        }
    }

    override fun showNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): ViewGroup {
        try {
            if (ad.ad is NativeAd) {
                val vungleNativeAd = ad.ad as NativeAd
                // Root container returned to the caller. It is registered with the SDK below,
                // before the inflated layout is added to it.
                val nativeAdView = FrameLayout(context)
                nativeAdView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // A MediaView is created for every ad but appears only if the binder names a media
                // container.
                val mediaCoverView = MediaView(context)
                // Inflated with no parent, so the XML root's layout params do not take effect
                // until it is added to nativeAdView.
                val adDummyLayout = LayoutInflater.from(context)
                    .inflate(crackleNativeAdViewBinder.layoutResourceId, null)
                // Collects each view that was filled with ad content and is later handed to
                // registerViewForInteraction. The advertiser text is never added.
                val clickableViews: java.util.ArrayList<View> = java.util.ArrayList()
                // Each slot has its own try block and is skipped when its id is -1. A missing view
                // or a view of the wrong type therefore skips only that slot instead of failing
                // the whole ad.
                try {
                    if (crackleNativeAdViewBinder.callToActionButtonId != -1) {
                        val textView: TextView = adDummyLayout.findViewById<View?>(
                            crackleNativeAdViewBinder.callToActionButtonId
                        ) as TextView
                        // Empty text hides the view with INVISIBLE, which keeps its space in the
                        // layout.
                        if (vungleNativeAd.adCallToActionText.isNotEmpty()) {
                            textView.text = vungleNativeAd.adCallToActionText
                            clickableViews.add(textView)
                        } else {
                            textView.visibility = View.INVISIBLE
                        }
                    }
                } catch (t: Throwable) {
                }
                try {
                    if (crackleNativeAdViewBinder.iconImageViewId != -1) {
                        val imageView: ImageView = adDummyLayout.findViewById<View?>(
                            crackleNativeAdViewBinder.iconImageViewId
                        ) as ImageView
                        if (vungleNativeAd.appIcon.isNotEmpty()) {
                            // The icon string is parsed as a URI and set directly on the
                            // ImageView.
                            imageView.setImageURI(Uri.parse(vungleNativeAd.appIcon))
                            clickableViews.add(imageView)
                        } else {
                            imageView.visibility = View.INVISIBLE
                        }
                    }
                } catch (t: Throwable) {
                }
                try {
                    if (crackleNativeAdViewBinder.mediaContentViewGroupId != -1) {
                        // The container must be a FrameLayout, or the cast throws and no media is
                        // shown. Its existing children are replaced by mediaCoverView.
                        val mediaContentViewGroup: ViewGroup = adDummyLayout.findViewById<View?>(
                            crackleNativeAdViewBinder.mediaContentViewGroupId
                        ) as FrameLayout
                        mediaContentViewGroup.removeAllViews()
                        mediaContentViewGroup.addView(mediaCoverView)
                        clickableViews.add(mediaContentViewGroup)
                    }
                } catch (t: Throwable) {
                }
                try {
                    if (crackleNativeAdViewBinder.starRatingContentViewGroupId != -1) {
                        val starRatingViewGroup: ViewGroup = adDummyLayout.findViewById<View?>(
                            crackleNativeAdViewBinder.starRatingContentViewGroupId,
                        ) as ViewGroup
                        // Only ratings from 3.0 to 5.0 are drawn: 4.2 gives a small five-star
                        // RatingBar showing 4.2, while 2.5 or a null rating leaves the group
                        // hidden. The let returns true after drawing, so the empty if-branch is
                        // the success case.
                        if (vungleNativeAd.adStarRating?.toFloat()?.let { rating->
                                when (rating) {
                                    in 3.0f..5.0f -> {
                                        val ratingBar =
                                            RatingBar(
                                                context,
                                                null,
                                                android.R.attr.ratingBarStyleSmall
                                            )
                                        ratingBar.numStars = 5
                                        ratingBar.rating = rating
                                        starRatingViewGroup.removeAllViews()
                                        starRatingViewGroup.addView(ratingBar)
                                        clickableViews.add(starRatingViewGroup)
                                        true
                                    }
                                    else -> false
                                }
                            } ?: false
                        ) {
                        } else {
                            starRatingViewGroup.visibility = View.INVISIBLE
                        }
                    }
                } catch (t: Throwable) {
                }
                try {
                    if (crackleNativeAdViewBinder.headlineTextViewId != -1) {
                        val textView: TextView = adDummyLayout.findViewById<View?>(
                            crackleNativeAdViewBinder.headlineTextViewId
                        ) as TextView
                        if (vungleNativeAd.adTitle.isNotEmpty()) {
                            textView.text = vungleNativeAd.adTitle
                            clickableViews.add(textView)
                        } else {
                            textView.visibility = View.INVISIBLE
                        }
                    }
                } catch (t: Throwable) {
                }
                try {
                    if (crackleNativeAdViewBinder.bodyTextViewId != -1) {
                        val textView: TextView = adDummyLayout.findViewById<View?>(
                            crackleNativeAdViewBinder.bodyTextViewId
                        ) as TextView
                        if (vungleNativeAd.adBodyText.isNotEmpty()) {
                            textView.text = vungleNativeAd.adBodyText
                            clickableViews.add(textView)
                        } else {
                            textView.visibility = View.INVISIBLE
                        }
                    }
                } catch (t: Throwable) {
                }
                try {
                    if (crackleNativeAdViewBinder.advertiserTextViewId != -1) {
                        val textView: TextView = adDummyLayout.findViewById<View?>(
                            crackleNativeAdViewBinder.advertiserTextViewId
                        ) as TextView
                        // Sponsored text is shown but kept out of clickableViews.
                        if (vungleNativeAd.adSponsoredText.isNotEmpty()) {
                            textView.text = vungleNativeAd.adSponsoredText
                        } else {
                            textView.visibility = View.INVISIBLE
                        }
                    }
                } catch (t: Throwable) {
                }
                try {
                    // Registration needs both the media and icon ids. If either is -1, the layout
                    // is still returned, but the SDK gets no views to track.
                    if (crackleNativeAdViewBinder.mediaContentViewGroupId != -1
                        && crackleNativeAdViewBinder.iconImageViewId != -1
                    ) {
                        // Passes the root container, mediaCoverView, the icon view looked up again
                        // by id, and every collected clickable view.
                        vungleNativeAd.registerViewForInteraction(
                            nativeAdView,
                            mediaCoverView,
                            adDummyLayout.findViewById(
                                crackleNativeAdViewBinder.iconImageViewId,
                            ),
                            clickableViews)
                    }
                } catch (t: Throwable) {
                }
                // The inflated layout is attached last, after registration, replacing any children
                // of the root.
                nativeAdView.removeAllViews()
                nativeAdView.addView(adDummyLayout)
                return nativeAdView
            }
        } catch (_: Throwable) {

        }
        // Reached when the wrapped ad is not a NativeAd or setup threw; the caller then gets an
        // empty FrameLayout.
        return FrameLayout(context)
    }

    override fun showMaxNativeAd(
        context: Context,
        ad: CrackleNativeAd,
        mainView: View?,
        parent: ViewGroup,
        mediaView: View?,
        clickableViews: List<View>
    ): ViewGroup {
        try {
            if (ad.ad is NativeAd) {
                val vungleNativeAd = ad.ad as NativeAd
                // Expects clickableViews[0] to be the icon, and an empty list throws into the
                // catch. Otherwise the first ImageView in the list serves as the icon, and with
                // none the call returns without registering.
                if (clickableViews[0] !is ImageView) {
                    val icon = clickableViews.firstOrNull { it is ImageView } ?: return FrameLayout(context)
                    val media = mediaView as MediaView
                    // A new FrameLayout with MATCH_PARENT size is inserted as the first child of
                    // parent and registered as the ad container in place of parent.
                    val frameLayout = FrameLayout(parent.context)
                    parent.addView(frameLayout, 0, FrameLayout.LayoutParams(-1, -1))
                    vungleNativeAd.registerViewForInteraction(frameLayout, media, icon as ImageView, clickableViews)
                } else {
                    // On this path parent must be a FrameLayout and mediaView a MediaView;
                    // otherwise the cast throws and nothing is registered.
                    vungleNativeAd.registerViewForInteraction(parent as FrameLayout, mediaView as MediaView, clickableViews[0] as ImageView, clickableViews)
                }
            }
        } catch (_: Throwable) {

        }
        // The returned view is always a new empty FrameLayout, because registration was done on
        // the caller's own views.
        return FrameLayout(context)
    }

    override fun destroyNativeAd(ad: CrackleNativeAd) {
        try {
            // Unregistering releases the views bound in showNativeAd or showMaxNativeAd. Errors
            // are swallowed, so this call never throws.
            if (ad.ad is NativeAd) (ad.ad as NativeAd).unregisterView()
        } catch (_: Throwable) {

        }
    }

    override fun destroyBannerAd(any: Any) {
        // Teardown is posted to the main thread and runs after this returns; the object is handed
        // to destroyBannerAdTask as it is.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) { destroyBannerAdTask(any) }
    }

}
