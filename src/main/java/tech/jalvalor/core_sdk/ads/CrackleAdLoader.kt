package tech.jalvalor.core_sdk.ads

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import cm.ConfigBlock
import ad.sdk.ActivityAdViewRegistry
import ad.sdk.AdCacheHelper
import ad.sdk.AdStatsTracker
import ad.sdk.CacheAd
import ad.sdk.ErrorLogger
import ad.sdk.FrequencyCapper
import ad.sdk.FullScreenAdCache
import ad.sdk.AdUtils
import ads.loader.AdRequestLoader
import ads.loader.BannerFailAction
import ads.loader.BannerLoadAction
import ads.loader.LoadCachedAdAction
import ads.loader.NativeCacheAction
import ads.loader.NativeFailAction
import ads.loader.NativeRetryCallback
import ads.loader.SspOrderComparator
import ads.loader.UnifiedCacheAction
import ads.loader.UnifiedRetryCallback
import tech.jalvalor.core_sdk.R
import kotlinx.coroutines.Dispatchers
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads a banner-or-native ad, or native-only, for one ad unit, holds the ad on display and can
 * reload on a timer.
 */
class CrackleAdLoader(
    internal val context: Context,
    private val adSizes: ArrayList<AdFormat2>,
    private val adUnitId: String,
    private val nativeAdCallback: ConfigBlock?,
    private val adViewCallback: ConfigBlock?,
    internal val listener: CrackleAdViewAdListener?
) {

    internal var adView: CrackleAdView? = null
    private var refreshRunnable: Runnable? = null

    @set:Keep var floorPrice: Double = 0.0
    private var currentAd: CacheAd? = null
    /**
     * Passed to unified requests as their first-request flag: while set, they keep the sizes'
     * collapsible positions; a failed request clears it.
     */
    internal val active = AtomicBoolean(true)
    /** Set by destroy, so a request still in progress hands no ad to this loader. */
    private var destroyed = false

    @Keep
    fun loadAd() {
        destroyed = false
        try {
            // Both callbacks set means a unified banner/native request using the first,
            // highest-ordered size; adSizes cannot be empty here because forCrackleAdView rejects
            // no sizes.
            if (nativeAdCallback != null && adViewCallback != null) {
                val size = adSizes[0]
                val loadActionCallback = BannerLoadAction(this, nativeAdCallback, adViewCallback)
                ActivityAdViewRegistry.addActivityAdView(this)

                val adUnitInfo = AdUtils.buildAdUnitInfo(size, adUnitId)
                loadActionCallback.invoke(adUnitInfo)
                AdStatsTracker.trackLaunchTime(adUnitInfo.adUnitId)
            } else if (nativeAdCallback != null) {
                val size = AdFormat2.N
                val loadActionCallback = LoadCachedAdAction(this, nativeAdCallback)
                ActivityAdViewRegistry.addActivityAdView(this)
                val adUnitInfo = AdUtils.buildAdUnitInfo(size, adUnitId)
                loadActionCallback.invoke(adUnitInfo)
                AdStatsTracker.trackLaunchTime(adUnitInfo.adUnitId)
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "LOAD_AD_LOADER_EXCEPTION")
        }
    }

    internal fun loadUnifiedAd(
        nativeCallback: ConfigBlock,
        viewCallback: ConfigBlock,
        adUnitInfo: CoreConfig,
        adKey: String
    ) {
        if (destroyed) return
        try {
            // A cached ad counts only if it meets floorPrice.
            val cachedAd = AdCacheHelper.findCachedAd(adUnitInfo, floorPrice, AdFormat2.U())
            if (cachedAd != null) {
                // With an invalid key a cached ad is found but nothing is done and no request is
                // made.
                if (!FullScreenAdCache.checkAndMarkReturnedId(adKey)) {
                    // The previous ad is released before being replaced so its native or view
                    // resources are not leaked.
                    releaseCurrentAd()
                    currentAd = cachedAd
                    synchronized(AdUtils.cacheAd) {
                        // Taken out of the shared cache under its lock so no other loader can hand
                        // out the same ad.
                        AdUtils.cacheAd.remove(cachedAd)
                    }
                    FrequencyCapper.recordImpression(cachedAd.adUnitInfo)
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        UnifiedCacheAction(this@CrackleAdLoader, cachedAd, nativeCallback, viewCallback)()
                    }
                    // Refill the cache after a cached ad was used.
                    if (AdUtils.isRequestAllowed(adUnitInfo)) {
                        AdRequestLoader.loadBannerAd(context, adSizes, adUnitInfo, adKey, listener, floorPrice)
                    }
                }
            } else {
                // The trailing true, active flag and callbacks ask for a request that retries and
                // reports failure, unlike the plain refill request.
                AdRequestLoader.loadBannerAd(
                    context, adSizes, adUnitInfo, adKey, listener, floorPrice, true, active,
                    UnifiedRetryCallback(this, nativeCallback, viewCallback, adUnitInfo, adKey),
                    BannerFailAction(this)
                )
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "LOAD_UNIFIED_AD_EXCEPTION")
        }
    }

    /**
     * Native ads are destroyed through the SSP that served them; other cached ads go through the
     * ad view, which may be null.
     */
    private fun releaseCurrentAd() {
        try {
            currentAd?.let { cached ->
                if (cached.ad is CrackleNativeAd) {
                    val ssp = synchronized(AdUtils.sspMap) { AdUtils.sspMap[cached.ssp] }
                    ssp?.destroyNativeAd(cached.ad as CrackleNativeAd)
                } else {
                    adView?.destroyCachedAd()
                }
                currentAd = null
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "DESTROY_AD_LOADER_EXCEPTION")
        }
    }

    internal fun loadNativeAd(callback: ConfigBlock, adUnitInfo: CoreConfig, adKey: String) {
        if (destroyed) return
        try {
            val cachedAd = AdCacheHelper.findCachedAd(adUnitInfo, floorPrice, AdFormat2.N)
            if (cachedAd != null) {
                // Unlike the unified path, an invalid key here also stops any network request.
                if (FullScreenAdCache.checkAndMarkReturnedId(adKey)) {
                    return
                }
                releaseCurrentAd()
                currentAd = cachedAd
                synchronized(AdUtils.cacheAd) {
                    AdUtils.cacheAd.remove(cachedAd)
                }
                FrequencyCapper.recordImpression(cachedAd.adUnitInfo)
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    NativeCacheAction(this@CrackleAdLoader, callback, cachedAd)()
                }
                // Refill the cache after a cached ad was used.
                if (AdUtils.isRequestAllowed(adUnitInfo)) {
                    AdRequestLoader.loadNativeAd(context, adUnitInfo, adKey, listener, floorPrice)
                }
                return
            }
            AdRequestLoader.loadNativeAd(
                context, adUnitInfo, adKey, listener, floorPrice, true,
                NativeRetryCallback(this, callback, adUnitInfo, adKey),
                NativeFailAction(this)
            )
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "LOAD_NATIVE_AD_EXCEPTION")
        }
    }

    /**
     * Order: stop the timer first so it cannot post a new load after the loader is removed and its
     * ad released.
     */
    @Keep
    fun destroy() {
        cancelRefresh()
        destroyed = true
        ActivityAdViewRegistry.removeActivityAdView(this)
        releaseCurrentAd()
    }

    private fun cancelRefresh() {
        refreshRunnable?.let { AdUtils.handler.removeCallbacks(it) }
    }

    internal fun scheduleRefresh() {
        try {
            // No refresh is scheduled while the registry says the ad view is enabled.
            if (ActivityAdViewRegistry.isAdViewEnabled(this)) {
                return
            }
            // The native-only path has no sizes, so it falls back to the native format.
            val size = if (adSizes.isEmpty()) AdFormat2.N else adSizes[0]
            val adUnitInfo = AdUtils.buildAdUnitInfo(size, adUnitId)
            // A refreshSeconds of 0 turns refresh off; 30 gives a 30000 ms delay.
            if (adUnitInfo.bufferSize == 0) {
                return
            }
            // At most one refresh is pending: any earlier one is cancelled first.
            cancelRefresh()
            val delayMillis = adUnitInfo.bufferSize * 1000L
            val runnable = Runnable { loadAd() }
            refreshRunnable = runnable
            AdUtils.handler.postDelayed(runnable, delayMillis)
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "AD_LOADER_REFRESH_AD_EXCEPTION")
        }
    }

    class Builder @Keep constructor(
        private val context: Context,
        private val adUnitId: String
    ) {
        private val adSizes = ArrayList<AdFormat2>()
        private var nativeAdCallback: ConfigBlock? = null
        private var adViewCallback: ConfigBlock? = null
        private var listener: CrackleAdViewAdListener? = null

        @Keep constructor(context: Context) : this(context, "")

        @Keep
        fun forCrackleAdView(callback: ConfigBlock, vararg adSizes: AdSize): Builder {
            if (adSizes.isEmpty()) {
                // At least one size is required, because loadAd reads adSizes[0].
                throw IllegalArgumentException(context.resources.getString(R.string.banner_ad_size_txt))
            } else {
                adViewCallback = callback
                // Formats are sorted by SspOrderComparator with leaderboard, adaptive and custom
                // as the preferred group, which decides adSizes[0].
                val preferredSsps = listOf(
                    AdFormat2.LeU, AdFormat2.AU(0),
                    AdFormat2.CU(0, 0)
                ).map { it.name }
                this.adSizes.addAll(adSizes.map {
                    when (it) {
                        AdSize.BANNER -> AdFormat2.U()
                        is AdSize.BANNER.CollapsibleBanner -> AdFormat2.U(it.position)
                        AdSize.LARGE -> AdFormat2.LU()
                        is AdSize.LARGE.CollapsibleLargeBanner -> AdFormat2.LU(it.position)
                        AdSize.RECTANGLE -> AdFormat2.RU
                        AdSize.LEADERBOARD -> AdFormat2.LeU
                        is AdSize.ADAPTIVE -> AdFormat2.AU(it.width)
                        is AdSize.ADAPTIVE.CollapsibleAdaptive -> AdFormat2.AU(it.width, it.position)
                        is AdSize.CUSTOM -> when {
                            // Custom sizes matching a standard size become that format; for
                            // example 300x250 becomes RU and 320x100 becomes LU.
                            it.width == 320 && it.height == 50 -> AdFormat2.U()
                            it.width == 320 && (it.height == 90 || it.height == 100) -> AdFormat2.LU()
                            it.width == 300 && it.height == 250 -> AdFormat2.RU
                            it.width == 728 && it.height == 90 -> AdFormat2.LeU
                            else -> AdFormat2.CU(it.width, it.height)
                        }
                    }
                }.sortedWith(SspOrderComparator(preferredSsps)))
                return this
            }
        }

        @Keep
        fun forNativeAd(callback: ConfigBlock): Builder {
            nativeAdCallback = callback
            return this
        }

        @Keep
        fun withCrackleListener(crackleAdViewAdListener: CrackleAdViewAdListener): Builder {
            listener = crackleAdViewAdListener
            return this
        }

        @Keep
        fun build(): CrackleAdLoader {
            // Makes sure the SDK is initialized; the callback does nothing.
            CrackleSdk.initialize(context) { noOp() }
            // A native callback is required even for banner loaders; the two-callback mode needs
            // both.
            if (nativeAdCallback == null) {
                throw IllegalArgumentException(context.resources.getString(R.string.native_ad_error_txt))
            }
            return CrackleAdLoader(
                context = context,
                adSizes = adSizes,
                adUnitId = adUnitId,
                nativeAdCallback = nativeAdCallback,
                adViewCallback = adViewCallback,
                listener = listener
            )
        }

        private fun noOp() {}
    }

    companion object {
        /**
         * Shared by all loaders, so all requests go through a single AdRequestLoader.
         */
        internal val requestHelper = AdRequestLoader()

        private val loadStarted = AtomicBoolean(false)
        internal val refreshScheduled = AtomicBoolean(false)
        /** The native loads' request flag, as refreshScheduled is the banner loads'. */
        internal val nativeRefreshScheduled = AtomicBoolean(false)
    }
}
