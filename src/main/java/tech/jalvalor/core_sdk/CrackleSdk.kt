package tech.jalvalor.core_sdk

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import ad.sdk.SspInitCallback
import ad.sdk.ActivityLifecycleTracker
import ad.sdk.AdStatsTracker
import ad.sdk.ErrorLogger
import ad.sdk.SdkInitializer
import ad.sdk.AdUtils
import ad.sdk.showAd
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.InitOptions
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Entry point for SDK setup; initialize() may be called many times, but the one-time setup inside
 * it runs only on the first call.
 */
object CrackleSdk {
    /**
     * Shared with SdkInitialization so the provider and initialize() never both do the package,
     * start-time and lifecycle setup.
     */
    internal val initialized = AtomicBoolean(false)
    private val initializeCalled = AtomicBoolean(false)
    /**
     * Set once caching begins, so cacheAds runs at most once per process.
     */
    private val cachingStarted = AtomicBoolean(false)

    // Callbacks waiting until the first SSP is available.
    private val initializeFunction =
        Collections.synchronizedList(mutableListOf<Runnable>())

    /**
     * Each ad unit is posted timeoutMs times, each post delayed by endHour milliseconds; a unit
     * with timeoutMs of 0 is never cached.
     */
    private fun cacheAds(context: Context) {
        try {
            val adUnits = AdUtils.remoteSettings.rules
            for (adUnit in adUnits) {
                repeat(adUnit.timeoutMs) {
                    AdUtils.handler.postDelayed({
                        cacheAdUnit(adUnit, context)
                    }, adUnit.endHour.toLong())
                }
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "CACHE_ADS_EXCEPTION")
        }
    }

    /**
     * Names missing from AdManager.sspMap are skipped quietly; each SSP found reports back through
     * SspInitCallback.
     */
    internal fun addSSPAfterAPICall(context: Context, sspList: ArrayList<String>) {
        try {
            sspList.forEach { sspName ->
                val ssp = AdManager.sspMap[sspName]
                if (ssp != null) {
                    ssp.init(
                        context,
                        AdUtils.remoteSettings.label,
                        InitOptions(),
                        SspInitCallback(context, ssp)
                    )
                }
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "addSSPAfterAPICall_EXCEPTION")
        }
    }

    // Registers an SSP that finished initializing and runs the waiting callbacks.
    internal fun onSspInitialized(context: Context, ssp: SSP) {
        try {
            // Registration and the drain below take the sspMap lock, the same lock initialize()
            // takes, so a callback is either run right away or queued for a later drain, never
            // lost.
            synchronized(AdUtils.sspMap) {
                AdUtils.sspMap[ssp.name] = ssp
            }
            // This may drop the SSP just added when it is not in enabledSsps, in which case the
            // map can stay empty and the queued callbacks keep waiting.
            removeUninitializedSsps()
            // Now that sspMap is non-empty, drain any registered initializers.
            synchronized(AdUtils.sspMap) {
                if (AdUtils.sspMap.isNotEmpty()) {
                    // Each callback runs while both locks are held, so a callback that blocks on
                    // another thread needing these locks would stall SSP registration.
                    synchronized(initializeFunction) {
                        val iterator = initializeFunction.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().run()
                            iterator.remove()
                        }
                    }
                }
            }
            // Start caching once, when this SSP supports it.
            val shouldStartCaching =
                !cachingStarted.get() && ssp.isCachingSupported() &&
                        (AdUtils.remoteSettings.delayMillis == 0L && ssp.isDefaultAdUnitExists() ||
                                AdUtils.remoteSettings.delayMillis != 0L)
            // With cachingDelay of 0, caching waits for an SSP that has a default ad unit; with
            // any other delay, the first caching-capable SSP starts it.
            if (shouldStartCaching) {
                cachingStarted.set(true)
                cacheAds(context)
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "onSspInitialized_EXCEPTION")
        }
    }

    private fun cacheAdUnit(adUnitInfo: CoreConfig, context: Context) {
        adUnitInfo.showAd(context)
    }

    /**
     * Drops every registered SSP whose key is not in remoteConfig.enabledSsps; an empty
     * enabledSsps empties the map.
     */
    internal fun removeUninitializedSsps() {
        try {
            synchronized(AdUtils.sspMap) {
                val iterator = AdUtils.sspMap.keys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    if (!AdUtils.remoteSettings.excludedCodes.contains(key)) {
                        iterator.remove()
                    }
                }
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "removeSSPIfInitialized_EXCEPTION")
        }
    }

    /**
     * Third-party cookies, JavaScript, DOM storage and autoplay without a user gesture are
     * switched on before the view is handed to the SSP.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    fun initWebViewForAds(view: WebView) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.mediaPlaybackRequiresUserGesture = false
        // Only the SSP registered under id "3" gets the web view.
        val ssp = AdManager.sspMap["3"] ?: return
        ssp.registerWebView(view)
    }

    private fun noOp() {}

    /**
     * The callback runs now when an SSP is ready, or is queued until onSspInitialized drains it;
     * the later steps run only on the first call.
     */
    @Keep
    fun initialize(context: Context, function: Runnable) {
        try {
            var initializerToRun: Runnable = function
            synchronized(AdUtils.sspMap) {
                if (AdUtils.sspMap.isNotEmpty()) {
                    initializerToRun.run()
                    // Swapped to a no-op so SdkInitializer does not run a callback that has
                    // already run.
                    initializerToRun = Runnable { noOp() }
                } else {
                    synchronized(initializeFunction) {
                        initializeFunction.add(function)
                    }
                }
            }
            // Only the first call gets past here; later calls have only run or queued their
            // callback.
            if (initializeCalled.getAndSet(true)) {
                return
            }
            // Skipped when SdkInitialization.onCreate has already done this setup.
            if (!initialized.getAndSet(true)) {
                AdUtils.packageName.set(context.packageName)
                AdStatsTracker.appStartTime.set(System.currentTimeMillis())
                val app = context.applicationContext
                if (app is Application) {
                    app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
                }
            }
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                // Gets a no-op when the callback already ran, or the queued callback itself, which
                // can then run twice: here and in the drain.
                SdkInitializer(context, initializerToRun)()
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "INIT_EXCEPTION")
        }
    }
}
