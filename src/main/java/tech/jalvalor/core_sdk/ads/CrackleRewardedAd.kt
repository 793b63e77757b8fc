package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import ads.loader.RewardedAdSetter
import ads.loader.RewardedAdLoader
import ads.loader.RewardedLoadAdapter
import ads.loader.RewardedLoadRef
import ads.loader.RewardedShowAction
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.CacheAd
import ad.sdk.FullScreenAdCache
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

// Written from its callers (AdRouting.showAd, ads/loader, the mediation adapter), after
// CrackleAppOpenAd: a rewarded ad for an ad unit, loaded into the full-screen cache through
// RewardedAdLoader.
class CrackleRewardedAd @Keep constructor(
    internal val context: Context,
    adUnitId: String?
) {
    internal var listener: CrackleAdListener? = null
    internal var rewardListener: CrackleUserRewardListener? = null
    internal var floorPrice = 0.0
    internal var cachedAd: CacheAd? = null

    init {
        CrackleSdk.initialize(context, ::onSdkInitialized)
    }

    internal val adUnitInfo = AdUtils.buildAdUnitInfo(AdFormat2.R, adUnitId)

    @Keep
    fun setListener(listener: CrackleAdListener) {
        this.listener = listener
    }

    @Keep
    fun setRewardedListener(rewardListener: CrackleUserRewardListener) {
        this.rewardListener = rewardListener
    }

    @Keep
    fun setFloorPrice(floorPrice: Double) {
        this.floorPrice = floorPrice
    }

    @Keep
    fun isReady(): Boolean = cachedAd != null

    @Keep
    fun showAd(activity: Activity) {
        FullScreenAdCache.showAd(
            activity,
            cachedAd,
            adUnitInfo,
            floorPrice,
            listener,
            RewardedLoadRef(this),
            RewardedShowAction(activity, this)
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
            RewardedLoadRef(this),
            RewardedLoadAdapter(this),
            RewardedAdSetter(this)
        )
        AdStatsTracker.trackLaunchTime(adUnitInfo.placementId)
    }

    @Keep
    constructor(context: Context) : this(context, null)

    internal companion object {
        internal val requestFlag = AtomicBoolean()
        internal val loader = RewardedAdLoader()

        @JvmStatic
        internal fun onSdkInitialized() {
            // SDK initialized callback
        }

        /** Loads a rewarded ad for the given ad unit into the cache (AdRouting.showAd). */
        internal fun requestRewardedAd(context: Context, adUnitInfo: CoreConfig) {
            loader.loadRewardedAd(context, adUnitInfo)
        }
    }
}
