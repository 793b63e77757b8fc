package ad.sdk

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CacheSettings
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.RemoteSettings
import tech.jalvalor.core_sdk.core.ThresholdConfig
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared state and helpers of the core ad SDK.
 */
object AdUtils {
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** The device's country code as SdkDataRepository last stored it. */
    var countryCode: String = ""

    /** The remote config in force (SdkDataRepository.fetchAndSaveApi sets it). */
    var remoteSettings: RemoteSettings = RemoteSettings()

    /** The in-house ads in force (SdkDataRepository.saveInHouseApi sets them). */
    var serverInfo: CacheSettings = CacheSettings()

    /**
     * Fetches the SDK's config for the app from the ad server; "{}" when the server cannot be had
     * or refuses, which SdkDataRepository treats as an empty answer.
     */
    suspend fun requestJson(apiKey: String, appId: String): String {
        val response = ApiClient.request(
            "https://hb.adsync.example/user-module/v2/getSDKData", "GET",
            mapOf("Accept" to "application/json"),
            mapOf("appId" to appId, "apiKey" to apiKey)
        )
        return response.data ?: "{}"
    }

    /** Whether the ad unit reloads its cache by itself (the unit's enabled flag). */
    fun isRequestAllowed(adUnitInfo: CoreConfig): Boolean = adUnitInfo.enabled

    /** The SSPs that finished their init, by name (CrackleSdk.onSspInitialized adds them). */
    val sspMap: MutableMap<String, SSP> = Collections.synchronizedMap(mutableMapOf())

    /** The host app's package name, set at the SDK's start. */
    val packageName = AtomicReference("")

    /** The publisher key "APP_ID:API_KEY" in force (AdManager.updateConfigId sets it). */
    var configId: String = ""

    /** Whether ads carry the debug label naming the SSP that served them. */
    val debugSettings = DebugSettings()

    /** The loaded ads waiting to be shown, across the SDK's ad classes. */
    val cacheAd: MutableList<CacheAd> = Collections.synchronizedList(mutableListOf())

    /**
     * The remote ad unit of a format for the app's ad unit id: the unit of that format whose name
     * contains the id, else the format's first unit, else a bare unit of the format.
     */
    fun buildAdUnitInfo(adFormat: AdFormat2, adUnitId: String?): CoreConfig {
        val units = remoteSettings.rules.filter { it.placementId == adFormat.a }
        return units.firstOrNull { !adUnitId.isNullOrEmpty() && it.adUnitId.contains(adUnitId) }
            ?: units.firstOrNull()
            ?: CoreConfig(placementId = adFormat.a, adUnitId = adUnitId ?: "")
    }

    /** The id of this run of the SDK that the SSP loads carry (ads/loader): the stats section's key. */
    fun sessionId(): String = SessionInfo.currentKey()

    /** The request details handed to an SSP's load (ads/loader): its name, placement, floor and the request's SSP order. */
    fun buildBundle(context: Context, sspName: String, placementId: String, floorPrice: Double, sspOrder: String): Bundle =
        Bundle().apply {
            putString("packageName", context.packageName)
            putString("ssp", sspName)
            putString("placementId", placementId)
            putDouble("floorPrice", floorPrice)
            putString("sspOrder", sspOrder)
        }

    /** The SSP settings an ad unit without its own for an SSP falls back to (ads/loader). */
    val defaultConfig = ThresholdConfig()

    /** The wait before a failed request is tried again (ads/loader): one second, doubled each retry. */
    fun retryDelay(retry: Int): Long = 1000L * (1L shl retry.coerceIn(0, 5))
    /** The GAM settings in force (AdManager.handleGamAdUnit sets them). */
    var gamConfig: GamConfig = GamConfig()

    /**
     * The device's advertising settings as the routing reads them (SSP "8"'s unit id, in-house
     * ads): the SDK's init fills them from the advertising id (advertising.AdvertisingIdProvider).
     */
    val advertisingInfo = AdvertisingInfo()

    class AdvertisingInfo {
        var advertisingId: String? = null
        var inHouseEnabled: Boolean? = null

        /** In-house ads go to a device whose advertising id is known and not limited to tracking. */
        fun update(id: String, limitAdTracking: Boolean) {
            advertisingId = id
            inHouseEnabled = id.isNotEmpty() && !limitAdTracking
        }
    }

    /** The in-house ad units of the stored in-house ads (serverInfo), as AdRequestParams. */
    val inHouseAdStore = InHouseAdStore()

    /** The in-house ad units AdManager.cacheAd looks an in-house ad's unit up in. */
    val adRequestList get() = inHouseAdStore

    class InHouseAdStore {
        val ads: List<AdRequestParams>
            get() = serverInfo.plugins.map {
                AdRequestParams(
                    it.a, it.gFirst, it.gSecond,
                    floorPrice = it.i, weight = it.m, startMillis = it.hFirst, endMillis = it.hSecond
                )
            }
        val items: List<AdRequestParams> get() = ads
    }

    /**
     * The SDK's settings hidden in a GAM payload. They are not decoded here, so this gives "",
     * which the caller takes as no settings.
     */
    @Suppress("UNUSED_PARAMETER")
    fun decode(data: String, key: String): String = ""

    /** Stores the trackers' state (stats, frequency caps, cached bids) in the background. */
    fun saveCacheAdsData(context: Context) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            SdkDataRepository(context).saveTrackerData()
        }
    }

    /** Whether one of the cached ads came from an SSP that bids. */
    fun isBiddingAdLoaded(adUnitInfo: CoreConfig, cachedAdList: List<CacheAd>): Boolean =
        cachedAdList.any { it.adUnitInfo.placementId == adUnitInfo.placementId && sspMap[it.ssp]?.isBidSupported() == true }

    /** How many ads of the unit the SDK keeps loaded (the count CrackleSdk.cacheAds uses). */
    fun getNumberOfAd(adUnitInfo: CoreConfig): Int = adUnitInfo.timeoutMs

    /** Loads of the unit still running: for a full-screen unit, the SSP loads started and not yet answered. */
    fun getNumberOfLoadingAd(adUnitInfo: CoreConfig, isFullScreen: Boolean): Int =
        if (isFullScreen) FullScreenAdCache.getFullScreenCounter(adUnitInfo.adUnitId) else 0

    /**
     * Hands the best cached ad of the unit (of its format when the unit has none, as
     * getCachedAdList) at or above minEcpm (a bidding SSP's one when isBiddingCachedAd) to
     * onAdLoaded and takes it out of the cache; without one it loads an ad for the request. An
     * offset of -1 means no top-up of the cache afterwards.
     */
    fun loadCachedAd(
        adUnitInfo: CoreConfig,
        offset: Int,
        loadAndCacheAd: () -> Unit,
        loadAndReturnAd: (String) -> Unit,
        onAdLoaded: (CacheAd) -> Unit,
        logAdRequestId: String,
        isBiddingCachedAd: Boolean,
        minEcpm: Double
    ) {
        val ad = synchronized(cacheAd) {
            cacheAd.filter {
                it.adUnitInfo.placementId == adUnitInfo.placementId && it.crackleAd.eCpm >= minEcpm &&
                    (!isBiddingCachedAd || sspMap[it.ssp]?.isBidSupported() == true)
            }.let { ads -> ads.filter { it.adUnitInfo.adUnitId == adUnitInfo.adUnitId }.ifEmpty { ads } }
                .maxByOrNull { it.crackleAd.eCpm }?.also { cacheAd.remove(it) }
        }
        if (ad == null) {
            loadAndReturnAd(logAdRequestId)
            return
        }
        onAdLoaded(ad)
        if (offset != -1) loadAndCacheAd()
    }

    class DebugSettings {
        var enabled: Boolean = false
    }
}
