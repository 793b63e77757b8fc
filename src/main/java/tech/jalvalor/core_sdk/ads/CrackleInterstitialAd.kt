package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import ads.loader.InterstitialLoadRef
import ads.loader.InterstitialLoadAdapter
import ads.loader.InterstitialShowAction
import ads.loader.SetInterstitialAdAction
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.CacheAd
import ad.sdk.FrequencyCapper
import ad.sdk.FullScreenAdCache
import ad.sdk.isPriceEligible
import ad.sdk.resolveSspValue
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

// Written from its callers (AdRouting.showAd, ads/loader, the mediation adapter), after
// CrackleAppOpenAd: an interstitial for an ad unit, loaded into the full-screen cache.
class CrackleInterstitialAd @Keep constructor(
    internal val context: Context,
    adUnitId: String?
) {
    internal var listener: CrackleAdListener? = null
    internal var floorPrice = 0.0
    internal var cachedAd: CacheAd? = null
    internal var activity: Activity? = null

    init {
        CrackleSdk.initialize(context, ::onSdkInitialized)
    }

    internal val adUnitInfo = AdUtils.buildAdUnitInfo(AdFormat2.I, adUnitId)

    @Keep
    fun setListener(listener: CrackleAdListener) {
        this.listener = listener
    }

    @Keep
    fun setFloorPrice(floorPrice: Double) {
        this.floorPrice = floorPrice
    }

    @Keep
    fun isReady(): Boolean = cachedAd != null

    @Keep
    fun showAd(activity: Activity) {
        this.activity = activity
        FullScreenAdCache.showAd(
            activity,
            cachedAd,
            adUnitInfo,
            floorPrice,
            listener,
            InterstitialLoadRef(this),
            InterstitialShowAction(activity, this)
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
            InterstitialLoadRef(this),
            InterstitialLoadAdapter(this),
            SetInterstitialAdAction(this)
        )
        AdStatsTracker.trackLaunchTime(adUnitInfo.placementId)
    }

    @Keep
    constructor(context: Context) : this(context, null)

    internal companion object {
        internal val requestFlag = AtomicBoolean()

        @JvmStatic
        internal fun onSdkInitialized() {
            // SDK initialized callback
        }

        /** Loads an interstitial for the given ad unit into the cache (AdRouting.showAd). */
        internal fun load(context: Context, adUnitInfo: CoreConfig) {
            loadAd(context, adUnitInfo)
        }

        /**
         * Loads one interstitial through the ad unit's SSPs, one after another in the ad unit's
         * order, once the frequency cap allows it (a capped load is tried again when the cap
         * expires); notifyFailure tells the listener of the outcome.
         */
        internal fun loadAd(
            context: Context,
            adUnitInfo: CoreConfig,
            adRequestId: String = System.currentTimeMillis().toString(),
            listener: CrackleAdListener? = null,
            floorPrice: Double = 0.0,
            notifyFailure: Boolean = false,
            onAdLoaded: () -> Unit = {}
        ) {
            FrequencyCapper.enforceFrequencyCap(
                adUnitInfo, null, listener, notifyFailure, requestFlag,
                { loadAd(context, adUnitInfo, adRequestId, listener, floorPrice, false, onAdLoaded) },
                { loadFromSsps(context, adUnitInfo, adRequestId, listener, floorPrice, notifyFailure, onAdLoaded, 0, AdErrors.internalError) }
            )
            AdStatsTracker.trackRequest(adUnitInfo.adUnitId)
        }

        private fun loadFromSsps(
            context: Context, adUnitInfo: CoreConfig, adRequestId: String, listener: CrackleAdListener?,
            floorPrice: Double, notifyFailure: Boolean, onAdLoaded: () -> Unit, index: Int, lastError: AdsError
        ) {
            val ssps: List<SSP> = synchronized(AdUtils.sspMap) {
                adUnitInfo.channelNames.mapNotNull { AdUtils.sspMap[it] }
                    .filter { it.isInterstitialSupported() && adUnitInfo.isPriceEligible(it.name, floorPrice) }
            }
            val ssp = ssps.getOrNull(index)
            if (ssp == null) {
                if (notifyFailure) listener?.onAdFailedToLoad(lastError)
                return
            }
            FullScreenAdCache.incrementFullScreenCounter(adUnitInfo.adUnitId)
            ssp.loadInterstitialAd(
                context, adUnitInfo.resolveSspValue(ssp.name),
                object : CrackleAdListener {
                    override fun onAdLoaded() {
                        FullScreenAdCache.decrementFullScreenCounter(adUnitInfo.adUnitId)
                        onAdLoaded.invoke()
                    }

                    override fun onAdFailedToLoad(error: AdsError) {
                        FullScreenAdCache.decrementFullScreenCounter(adUnitInfo.adUnitId)
                        loadFromSsps(context, adUnitInfo, adRequestId, listener, floorPrice, notifyFailure, onAdLoaded, index + 1, error)
                    }

                    override fun onAdClicked() {
                        listener?.onAdClicked()
                    }

                    override fun onAdDisplayed() {
                        listener?.onAdDisplayed()
                    }

                    override fun onAdFailedToShow(error: AdsError) {
                        listener?.onAdFailedToShow(error)
                    }

                    override fun onAdDismissed() {
                        listener?.onAdDismissed()
                    }
                },
                {}, {}, floorPrice, Unit, adRequestId, index, null, adUnitInfo.frequency, adUnitInfo.adUnitId
            )
        }
    }
}
