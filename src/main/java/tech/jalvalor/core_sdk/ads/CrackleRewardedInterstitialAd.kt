package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import ads.loader.RewardedInterstitialLoadRef
import ads.loader.RewardedInterstitialReloader
import ads.loader.RewardedInterstitialWaterfall
import ads.loader.SetRewardedAdAction
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.CacheAd
import ad.sdk.FullScreenAdCache
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

// Written from its callers (AdRouting.showAd, ads/loader, the mediation adapter), after
// CrackleAppOpenAd: a rewarded interstitial for an ad unit, loaded into the full-screen cache
// through RewardedInterstitialWaterfall.
class CrackleRewardedInterstitialAd @Keep constructor(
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

    internal val adUnitInfo = AdUtils.buildAdUnitInfo(AdFormat2.RI, adUnitId)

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
            RewardedInterstitialReloader(this)
        ) { ssp, cacheAd ->
            val adListener = listener
            ssp.showRewardedInterstitialAd(
                activity, cacheAd.ad,
                object : CrackleAdListener {
                    override fun onAdFailedToLoad(error: AdsError) { adListener?.onAdFailedToLoad(error) }
                    override fun onAdLoaded() { adListener?.onAdLoaded() }
                    override fun onAdClicked() { adListener?.onAdClicked() }
                    override fun onAdDisplayed() { adListener?.onAdDisplayed() }
                    override fun onAdFailedToShow(error: AdsError) { adListener?.onAdFailedToShow(error) }
                    override fun onAdDismissed() { adListener?.onAdDismissed() }
                },
                object : CrackleUserRewardListener {
                    override fun onUserRewarded(reward: CrackleReward) { rewardListener?.onUserRewarded(reward) }
                },
                {}, {}
            )
            cachedAd = null
        }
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
            RewardedInterstitialLoadRef(this),
            { id ->
                RewardedInterstitialWaterfall.loadRewardedInterstitial(
                    context, adUnitInfo, id, listener, rewardListener, floorPrice, true
                )
            },
            SetRewardedAdAction(this)
        )
        AdStatsTracker.trackLaunchTime(adUnitInfo.placementId)
    }

    @Keep
    constructor(context: Context) : this(context, null)

    internal companion object {
        internal val adFormat = AtomicBoolean()

        @JvmStatic
        internal fun onSdkInitialized() {
            // SDK initialized callback
        }

        /** Loads a rewarded interstitial for the given ad unit into the cache (AdRouting.showAd). */
        internal fun requestRewardedInterstitialAd(context: Context, adUnitInfo: CoreConfig) {
            RewardedInterstitialWaterfall.loadRewardedInterstitial(context, adUnitInfo)
        }
    }
}
