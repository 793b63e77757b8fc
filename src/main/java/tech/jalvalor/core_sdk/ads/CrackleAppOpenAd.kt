package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import ads.loader.AppOpenLoadAction
import ads.loader.AppOpenLoadListener
import ads.loader.AppOpenLoadReference
import ads.loader.AppOpenAdLoader
import ads.loader.AppOpenShowAction
import ads.loader.SetAppOpenResult
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.CacheAd
import ad.sdk.FullScreenAdCache
import ad.sdk.ReadyCheckCallback
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class CrackleAppOpenAd @Keep constructor(
    internal val context: Context,
    adUnitId: String?
) {
    internal var listener: CrackleAdListener? = null
    internal var floorPrice = 0.0
    internal var cachedAd: CacheAd? = null

    init {
        CrackleSdk.initialize(context, ::onSdkInitialized)
    }

    internal val adUnitInfo = AdUtils.buildAdUnitInfo(AdFormat2.AO, adUnitId)

    @Keep
    fun setListener(listener: CrackleAdListener) {
        this.listener = listener
    }

    @Keep
    fun setFloorPrice(floorPrice: Double) {
        this.floorPrice = floorPrice
    }

    @Keep
    fun isReady(): Boolean {
        if (cachedAd != null) return true
        val ready = Ref.BooleanRef()
        FullScreenAdCache.getCachedAdList(
            adUnitInfo,
            floorPrice,
            ReadyCheckCallback(adUnitInfo, ready)
        )
        return ready.element
    }

    @Keep
    fun showAd(activity: Activity) {
        FullScreenAdCache.showAd(
            activity,
            cachedAd,
            adUnitInfo,
            floorPrice,
            listener,
            AppOpenLoadReference(this),
            AppOpenShowAction(activity, this)
        )
    }

    @Keep
    fun loadAd() {
        if (cachedAd != null) {
            listener?.onAdLoaded()
            return
        }
        val adRequestId = System.currentTimeMillis().toString()
        FullScreenAdCache.loadAd(
            adUnitInfo,
            floorPrice,
            adRequestId,
            listener,
            AppOpenLoadListener(this),
            AppOpenLoadAction(this),
            SetAppOpenResult(this)
        )
        AdStatsTracker.trackLaunchTime(adUnitInfo.placementId)
    }

    @Keep
    constructor(context: Context) : this(context, null)

    internal companion object {
        internal val isShowing = AtomicBoolean()
        internal val sdkHelper = AppOpenAdLoader()

        @JvmStatic
        internal fun onSdkInitialized() {
            // SDK initialized callback
        }
    }
}
