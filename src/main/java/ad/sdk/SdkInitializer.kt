/*
 * Loads stored SDK state into shared singletons and starts ad network setup when invoked. It
 * registers the bundled SSPs and requests the advertising id. It then copies the country code,
 * remote settings, server info, frequency caps and stats from SdkDataRepository and prunes the
 * stored stat items. After that it takes one of two branches, depending on whether a callback was
 * supplied. Any throwable along the way is logged, not rethrown.
 */
package ad.sdk

import advertising.AdvertisingIdProvider
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.core.InitOptions
import tech.jalvalor.core_sdk.ssp.BundledSsps

class SdkInitializer(private val context: Context, private val callback: Runnable?) {

    suspend operator fun invoke() {
        try {
            BundledSsps.register()
            // The id reaches AdUtils.advertisingInfo through the callback, together with the
            // limited flag; the first callback argument is ignored.
            AdvertisingIdProvider.fetchAdvertisingId(context) { _, id, limited -> AdUtils.advertisingInfo.update(id, limited) }
            val store = SdkDataRepository(context)
            val country = store.getCountryCode(context)
            AdUtils.countryCode = country
            AdUtils.remoteSettings = store.getAdUnits()
            AdUtils.serverInfo = store.getServerInfo()
            ThumbCache.save(store.getInAppBid())
            FrequencyCapper.frequencyCaps = store.getFreqCap()
            AdStatsTracker.stats = store.getSdkData()
            AdStatsTracker.inHouseStats = store.getServerData()
            val stats = AdStatsTracker.stats
            val items = stats.items
            // Drop stored entries that fail the retention check
            val retainedItems = items.filter { RetentionRules.isRetained(30, it.title) }.toMutableList()
            stats.items = retainedItems
            // Without a callback, this branch runs only when excludedCodes is non-empty. It
            // initializes SSPs whose name is in both allowedCodes and excludedCodes, and any
            // settings sync reports to a DefaultInitCallback.
            if (callback == null && !AdUtils.remoteSettings.excludedCodes.isEmpty()) {
                val sspMap = AdManager.sspMap.filter { AdUtils.remoteSettings.allowedCodes.contains(it.value.name) }
                val enabledSsps = sspMap.filter { AdUtils.remoteSettings.excludedCodes.contains(it.value.name) }
                enabledSsps.forEach { ssp ->
                    ssp.value.init(context, AdUtils.remoteSettings.label, InitOptions(), SspInitCallback(context, ssp.value))
                }
                // A sync runs when delayMillis is below the current time in milliseconds or when
                // the stored stats label is non-empty; the callback branch uses the same test.
                if (AdUtils.remoteSettings.delayMillis < System.currentTimeMillis() || AdStatsTracker.stats.label != "") {
                    ErrorLogger.syncSettings(context, DefaultInitCallback(), 1)
                }
            }
            // The two branches exclude each other, so only this branch passes the supplied
            // callback to syncSettings and starts the ad unit sync job.
            if (callback != null) {
                val sspMap = AdManager.sspMap.filter { AdUtils.remoteSettings.allowedCodes.contains(it.value.name) }
                // Skip SSPs that are already initialized unless they are listed in AdType.sspNames
                val enabledSsps = sspMap.filter {
                    // An SSP already keyed in AdUtils.sspMap is initialized again only if its name
                    // is in AdType.sspNames.
                    AdType.sspNames.contains(it.value.name) || !AdUtils.sspMap.keys.contains(it.value.name)
                }
                enabledSsps.forEach { ssp ->
                    ssp.value.init(context, AdUtils.remoteSettings.label, InitOptions(), SspInitCallback(context, ssp.value))
                }
                if (AdUtils.remoteSettings.delayMillis < System.currentTimeMillis() || AdStatsTracker.stats.label != "") {
                    ErrorLogger.syncSettings(context, callback, 1)
                }
                // Launching on the process lifecycle scope lets the job outlive this call on the
                // IO dispatcher; invoke returns without waiting for it.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    AdUnitSyncJob(context, store).run()
                }
            }
        } catch (t: Throwable) {
            // Because one catch covers every step, a failure skips all later steps, and the fields
            // those steps would set keep their earlier values; the error text is logged under a
            // fixed tag.
            ErrorLogger.logError(t.toString(), "INIT_CRACKLE_SDK_EXCEPTION")
        }
    }
}
