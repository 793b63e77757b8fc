/*
 * Writes the SDK's in-memory state into a DataStore MutablePreferences in one pass: session stats,
 * in-house settings, frequency caps and cacheable bids, each JSON-encoded with the shared
 * converter from SdkDataRepository. Apart from the stats, an empty collection removes its key
 * rather than storing an empty value, so no earlier entry is left behind.
 */
package ad.sdk

import androidx.datastore.preferences.core.MutablePreferences
import tech.jalvalor.core_sdk.core.AdPrice
import tech.jalvalor.core_sdk.core.AdPriceList
import tech.jalvalor.core_sdk.core.Batch
import tech.jalvalor.core_sdk.core.SessionData
import tech.jalvalor.core_sdk.core.SettingsList

internal class PreferencesSaver(private val preferences: MutablePreferences) {
    fun save() {
        val sdkDataKey = SdkDataRepository.sdkDataKey
        val jsonConverter = SdkDataRepository.jsonConverter
        val encodedStats = jsonConverter.encodeToString(SessionData.serializer(), AdStatsTracker.stats)
        preferences[sdkDataKey] = encodedStats

        // Items whose second and third components are both 0 are dropped before saving.
        val filteredStats = AdStatsTracker.inHouseStats.items.filterNot { (_, priority, limit) ->
            priority == 0 && limit == 0
        }.toMutableList()
        val filteredInHouseData = AdStatsTracker.inHouseStats.copy(items = filteredStats)
        
        if (filteredInHouseData.items.isEmpty()) {
            preferences.remove(SdkDataRepository.serverDataKey)
        } else {
            preferences[SdkDataRepository.serverDataKey] =
                jsonConverter.encodeToString(SettingsList.serializer(), filteredInHouseData)
        }

        if (FrequencyCapper.frequencyCaps.entries.isEmpty()) {
            preferences.remove(SdkDataRepository.freqCapKey)
        } else {
            preferences[SdkDataRepository.freqCapKey] =
                jsonConverter.encodeToString(Batch.serializer(), FrequencyCapper.frequencyCaps)
        }

        // Only cacheable bids are kept. Each becomes an AdPrice with the SSP as name, the price as
        // amount and the expiry time as timestamp; code and currency are left empty.
        val allAdPrices = AdBidHelper.cacheBidSet.mapNotNull {
            it.takeIf { it.cacheable }
                ?.let { info ->
                    AdPrice(
                        code = "",
                        name = info.ssp,
                        currency = "",
                        amount = info.price,
                        timestamp = info.expiryTime
                    )
                }
        }
        
        if (allAdPrices.isEmpty()) {
            preferences.remove(SdkDataRepository.inAppSspKey)
        } else {
            preferences[SdkDataRepository.inAppSspKey] = jsonConverter.encodeToString(AdPriceList.serializer(), AdPriceList().also {
                it.prices.addAll(allAdPrices)
            })
        }
    }
}
