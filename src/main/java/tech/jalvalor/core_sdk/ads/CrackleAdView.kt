/*
 * Hosts a banner ad inside a FrameLayout: the caller sets sizes, an ad unit id, an optional floor
 * price and a listener, then calls loadAd. loadAd registers the view and passes a new request to
 * requestAd. requestAd either adopts a matching ad from the shared cache, still asking the loader
 * for another when allowed, or asks the shared loader for a fresh ad with a load lambda and a
 * refresh action bound to this view. scheduleRefresh reposts loadAd on the shared handler. destroy
 * stops that timer, unregisters the view and releases the held ad.
 */
package tech.jalvalor.core_sdk.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import ads.loader.AdViewLoadCoroutine
import ads.loader.AdViewLoadLambda
import ads.loader.AdViewRefreshAction
import ads.loader.AdRequestHandler
import ads.loader.SspOrderComparator
import ad.sdk.AdCacheHelper
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.ActivityAdViewRegistry
import ad.sdk.CacheAd
import ad.sdk.DebugOverlayHelper
import ad.sdk.ErrorLogger
import ad.sdk.FrequencyCapper
import ad.sdk.FullScreenAdCache
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.R
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class CrackleAdView : FrameLayout {
    internal var listener: CrackleAdViewAdListener? = null
    private var refreshRunnable: Runnable? = null
    /**
     * Starts true and is handed to the loader only on the no-cache path of requestAd.
     */
    internal val loadEnabled = AtomicBoolean(true)
    /**
     * Filled by setAdSizes. Only the first entry decides the ad unit info used by loadAd and
     * scheduleRefresh, and an empty list makes loadAd throw and scheduleRefresh do nothing.
     */
    internal val adFormats = mutableListOf<AdFormat2>()
    internal var adUnitId = ""

    /**
     * Stays 0.0 unless setFloorPrice is called, and is passed both to the cache lookup and to
     * every loader request.
     */
    private var floorPrice: Double = 0.0
    /**
     * Ad currently held by this view: set when a cached ad is adopted and cleared by
     * destroyCachedAd.
     */
    internal var ad: CacheAd? = null

    @Keep
    constructor(context: Context) : super(context) {
        initSdk()
    }

    @Keep
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initSdk()
    }

    @Keep
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initSdk()
    }

    private fun initSdk() {
        // Every constructor runs this, so each new view calls CrackleSdk.initialize with a
        // callback that does nothing.
        CrackleSdk.initialize(context, ::onSdkInitialized)
    }

    private fun cancelRefresh() {
        refreshRunnable?.let { AdUtils.handler.removeCallbacks(it) }
    }

    internal fun scheduleRefresh() {
        try {
            // The early returns come before cancelRefresh, so a refresh that was already posted
            // stays pending.
            if (adFormats.isEmpty()) return
            if (ActivityAdViewRegistry.isAdViewEnabled(this)) return
            val adUnitInfo = AdUtils.buildAdUnitInfo(adFormats[0], adUnitId)
            // A bufferSize of zero means no timed refresh for this unit.
            if (adUnitInfo.bufferSize == 0) return
            // Clearing the old runnable first keeps at most one refresh pending per view.
            cancelRefresh()
            // bufferSize is read as seconds, so a value of 30 posts the refresh after 30000 ms.
            val refreshInterval = adUnitInfo.bufferSize * 1000L
            refreshRunnable =
                Runnable { refreshAd(this@CrackleAdView) }
            AdUtils.handler.postDelayed(refreshRunnable!!, refreshInterval)
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "AD_VIEW_REFRESH_AD_EXCEPTION")
        }
    }

    @Keep
    fun loadAd() {
        // Sizes must be set before loading, and the exception message comes from a string
        // resource.
        if (adFormats.isEmpty()) throw IllegalArgumentException(context.resources.getString(R.string.banner_ad_size_txt))
        ActivityAdViewRegistry.addActivityAdView(this)
        val adUnitInfo = AdUtils.buildAdUnitInfo(adFormats[0], adUnitId)
        // A millisecond timestamp serves as the request id, so two loads in the same millisecond
        // share an id.
        val adRequestId = System.currentTimeMillis().toString()
        requestAd(adRequestId, adUnitInfo)
        AdStatsTracker.trackLaunchTime(adUnitInfo.placementId)
    }

    @Keep
    fun setAdSizes(vararg adSizes: AdSize) {
        // The names of three formats are given to the comparator as its ordering list. Only the
        // batch mapped in this call is sorted, and each call appends to whatever earlier calls
        // added.
        val anchoredAdaptiveHeightOrder =
            listOf(AdFormat2.LeB.name, AdFormat2.AB(0).name, AdFormat2.CB(0, 0).name)
        adFormats.addAll(
            adSizes.map {
                when (it) {
                    AdSize.BANNER -> AdFormat2.B()
                    is AdSize.BANNER.CollapsibleBanner -> AdFormat2.B(
                        it.position
                    )
                    AdSize.LARGE -> AdFormat2.LB()
                    is AdSize.LARGE.CollapsibleLargeBanner -> AdFormat2.LB(
                        it.position
                    )
                    AdSize.RECTANGLE -> AdFormat2.RB
                    AdSize.LEADERBOARD -> AdFormat2.LeB
                    is AdSize.ADAPTIVE -> AdFormat2.AB(it.width)
                    is AdSize.ADAPTIVE.CollapsibleAdaptive -> AdFormat2.AB(
                        it.width,
                        it.position
                    )
                    is AdSize.CUSTOM -> {
                        // Custom sizes that match a standard size reuse that format. CUSTOM(320,
                        // 100) becomes LB and CUSTOM(300, 250) becomes RB, while CUSTOM(400, 60)
                        // falls through to CB(400, 60).
                        when {
                            it.width == 320 && it.height == 50 -> AdFormat2.B()
                            it.width == 320 && (it.height == 90 || it.height == 100) -> AdFormat2.LB()
                            it.width == 300 && it.height == 250 -> AdFormat2.RB
                            it.width == 728 && it.height == 90 -> AdFormat2.LeB
                            else -> AdFormat2.CB(it.width, it.height)
                        }
                    }
                }
            }.sortedWith(SspOrderComparator(anchoredAdaptiveHeightOrder))
        )
    }

    @Keep
    fun setAdUnit(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    @Keep
    fun setFloorPrice(floorPrice: Double) {
        this.floorPrice = floorPrice
    }

    @Keep
    fun setListener(crackleAdViewAdListener: CrackleAdViewAdListener) {
        this.listener = crackleAdViewAdListener
    }

    internal fun destroyCachedAd() {
        try {
            ad?.let {
                // Looks up the SSP handler by the ad's ssp name while holding the map's lock.
                val ssp = synchronized(AdUtils.sspMap) {
                    AdUtils.sspMap[it.ssp]
                }
                (it.ad as? List<*>)?.lastOrNull()?.let { adItem ->
                    ssp?.destroyBannerAd(adItem)
                    // removeAllViews is posted to the main thread through the process lifecycle
                    // scope, so it runs after this method has returned.
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        removeAllViews()
                    }
                }
                // Cleared even when the payload is not a list and nothing was destroyed.
                ad = null
            }
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "DESTROY_AD_VIEW_EXCEPTION")
        }
    }

    @Keep
    fun destroy() {
        cancelRefresh()
        ActivityAdViewRegistry.removeActivityAdView(this)
        destroyCachedAd()
    }

    internal fun addAdView(cacheAd: CacheAd) {
        try {
            // Whatever was shown before is dropped before the new content is added.
            removeAllViews()
            // The first element of the payload list is taken as the view to display. Any other
            // payload leads to an empty FrameLayout being added instead.
            var view = (cacheAd.ad as? List<*>)?.firstOrNull() as? ViewGroup
            if (view != null) {
                if (AdUtils.debugSettings.enabled) {
                    cacheAd.ssp.takeIf { it.isNotEmpty() }?.let {
                        DebugOverlayHelper.showOverlay(this, context, it)
                    }
                }
                // Centers this view in its parent, reusing existing FrameLayout params or creating
                // wrap_content ones.
                val params = (layoutParams as? FrameLayout.LayoutParams)?.apply {
                    gravity = Gravity.CENTER
                } ?: FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                layoutParams = params
            } else {
                view = FrameLayout(context)
            }
            addView(view)
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "ADD_AD_VIEW_EXCEPTION")
        }
    }

    internal fun requestAd(adRequestId: String, adUnitInfo: CoreConfig) {
        try {
            // The cache lookup always uses the plain banner format B, whatever sizes are
            // configured, and is filtered by floor price. On a miss, the ?: branch asks the loader
            // directly, passing true, loadEnabled and callbacks bound to this view.
            AdCacheHelper.findCachedAd(adUnitInfo, floorPrice, AdFormat2.B())?.let {
                // If this request id was already marked as returned, nothing else happens for the
                // request.
                if (FullScreenAdCache.checkAndMarkReturnedId(adRequestId)) return
                // Releases the previously held ad before taking the new one.
                destroyCachedAd()
                ad = it
                synchronized(AdUtils.cacheAd) {
                    // Removed from the shared cache under its lock so the same entry is not
                    // adopted again.
                    AdUtils.cacheAd.remove(it)
                }
                if (adFormats.isNotEmpty()) {
                    FrequencyCapper.recordImpression(it.adUnitInfo)
                }
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    // AdViewLoadCoroutine runs on the main thread with the adopted ad.
                    AdViewLoadCoroutine(it)
                }
                // Even after serving from the cache, a further request is made when allowed. This
                // call omits the extra arguments of the no-cache path.
                if (AdUtils.isRequestAllowed(adUnitInfo)) {
                    adLoader.loadAd(
                        context,
                        adFormats,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floorPrice
                    )
                }
            } ?: adLoader.loadAd(
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                floorPrice,
                true,
                loadEnabled,
                AdViewLoadLambda(this, adUnitInfo, adRequestId),
                AdViewRefreshAction(this)
            )
        } catch (e: Throwable) {
            ErrorLogger.log(e.toString(), "LOAD_AD_VIEW_EXCEPTION")
        }
    }

    internal companion object {
        /**
         * A single loader is shared by all instances.
         */
        internal val adLoader = AdRequestHandler()
        /** Set while a banner request of the views is under way (FrequencyCapper's request flag). */
        internal val requestType = AtomicBoolean(false)
        internal val sdkInitialized = AtomicBoolean(false)

        /**
         * Every constructor passes this to CrackleSdk.initialize, and it does nothing.
         */
        @JvmStatic
        internal fun onSdkInitialized() {
            // SDK initialized callback
        }

        /**
         * scheduleRefresh posts this. A refresh is simply another full loadAd, which re-registers
         * the view and issues a new request id.
         */
        @JvmStatic
        internal fun refreshAd(adView: CrackleAdView) {
            adView.loadAd()
        }
    }
}
