package ad.sdk

import android.os.Handler
import android.os.Looper
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.CacheSettings
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.RemoteSettings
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

    class DebugSettings {
        var enabled: Boolean = false
    }
}
