package tech.jalvalor.core_sdk.core

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import ad.sdk.CacheAd
import ad.sdk.ConfigParser
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.ErrorLogger
import ad.sdk.GamConfig
import ad.sdk.GamConfigSerializer
import ad.sdk.PayloadParser
import ad.sdk.SdkReporter
import ad.sdk.interactionEnabled
import ad.sdk.syncEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.nativeads.CrackleGamNativeAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.Collections

@Keep
object AdManager {
    /**
     * Map of SSP instances.
     */
    @Keep
    var sspMap: MutableMap<String, SSP> = Collections.synchronizedMap(mutableMapOf())

    @Keep
    var sspInfo: String = ""

    /** Which integration runs the SDK: the mediation host's adapter sets "3" before each load. */
    @Keep
    var sdkVersion: String = ""

    /**
     * Registers an SSP instance under its name.
     *
     * @param ssp SSP implementation instance.
     */
    @Keep
    fun registerSsp(ssp: SSP) {
        synchronized(AdUtils.sspMap) {
            AdUtils.sspMap[ssp.name] = ssp
        }
    }

    /**
     * Applies the GAM configuration carried in [content].
     *
     * @param context A context instance.
     * @param content GAM content.
     */
    @Keep
    fun handleGamAdUnit(context: Context, content: String) {
        try {
            val payload = PayloadParser.extract(content)
            if (payload != null) {
                val parts = PayloadParser.split(payload)
                if (parts.first.isEmpty() || parts.second.isEmpty()) {
                    return
                }
                val decoded = AdUtils.decode(parts.second, parts.first)
                if (decoded == "") {
                    return
                }
                val config: GamConfig = ConfigParser.instance.decodeFromString(GamConfigSerializer, decoded)
                AdUtils.gamConfig = config
                if (config.syncEnabled == true) {
                    ErrorLogger.syncSettings(context, {}, 1)
                }
                val interactionEnabled = AdUtils.gamConfig.interactionEnabled == true
                // Nothing to send when disabled and every stat is still zero
                if (!interactionEnabled &&
                    AdStatsTracker.inHouseStats.items.all { it.limit == 0 && it.priority == 0 }
                ) {
                    return
                }
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    SdkReporter.sendInteractions(context, interactionEnabled)
                }
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e.toString(), "INTERACTION_GAM_EXCEPTION")
        }
    }

    /**
     * Updates the configuration ID.
     *
     * @param context A context instance.
     * @param configId configuration ID string.
     */
    @Keep
    fun updateConfigId(context: Context, configId: String) {
        if (AdUtils.configId != configId && configId.isNotEmpty()) {
            AdUtils.configId = configId
            ErrorLogger.syncSettings(context, {}, 1)
        }
    }

    /**
     * Caches a CrackleNativeAd or other cached data.
     *
     * @param context cache context.
     * @param sspName SSP associated with the cached data.
     * @param adType Ad type of the cached data.
     * @param data Cached data.
     * @param expirationTime Expiration time of the cached data in minutes.
     * @param adUnitId Ad unit ID of the cached data.
     * @param adStatus Ad status of the cached data.
     */
    @Keep
    fun cacheAd(
        context: Context,
        sspName: String,
        adType: AdType,
        data: Any,
        expirationTime: Int,
        adUnitId: String,
        adStatus: CrackleAd,
    ) {
        val expiry = System.currentTimeMillis() + 60000 * expirationTime

        var resultParam: AdRequestParams? = null
        if (sspName == "" && data is List<*> && data.size >= 2) {
            synchronized(AdUtils.adRequestList) {
                for (param in AdUtils.adRequestList.items) {
                    if (param.adUnitId == data[1]) {
                        resultParam = param
                        break
                    }
                }
            }
        }

        synchronized(AdUtils.cacheAd) {
            AdUtils.cacheAd.add(
                CacheAd(
                    sspName,
                    AdUtils.buildAdUnitInfo(adType, adUnitId),
                    data,
                    expiry,
                    adStatus,
                    resultParam,
                )
            )
        }

        AdUtils.saveCacheAdsData(context)
    }

    /**
     * Caches a GAM native ad together with its loader.
     *
     * @param crackleAdLoader The ad loader instance.
     * @param crackleNativeAd The native ad instance.
     */
    @Keep
    fun cacheNativeAd(crackleAdLoader: CrackleAdLoader, nativeAd: Any) {
        if (nativeAd is CrackleNativeAd) cacheGamNativeAd(crackleAdLoader, nativeAd)
    }

    @Keep
    fun cacheGamNativeAd(crackleAdLoader: CrackleAdLoader, crackleNativeAd: CrackleNativeAd) {
        try {
            synchronized(CrackleGamNativeAdView.cacheNativeAd) {
                CrackleGamNativeAdView.cacheNativeAd.add(crackleAdLoader to crackleNativeAd)
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(
                e.toString(),
                "GAM_NATIVE_AD_FROM_SSP_EXCEPTION"
            )
        }
    }
}
