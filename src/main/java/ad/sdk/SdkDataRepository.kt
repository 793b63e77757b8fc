/*
 * Fetches SDK configuration from a remote endpoint, converts it into typed settings and saves each
 * kind as a JSON string under its own key in one preferences DataStore. Getters decode the stored
 * JSON and fall back to empty or built-in defaults when a key is absent or unreadable, logging
 * failures through ErrorLogger instead of throwing. fetchAndSaveApi and saveInHouseApi each parse
 * a key string, request JSON through AdUtils, build the settings, publish them to AdUtils and then
 * write them. getAdUnits and getServerInfo later read those writes back. All instances share the
 * companion's DataStore and mapping tables.
 */
package ad.sdk

import android.content.Context
import android.telephony.TelephonyManager
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdPriceList
import tech.jalvalor.core_sdk.core.Batch
import tech.jalvalor.core_sdk.core.CacheSettings
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.ContentPayload
import tech.jalvalor.core_sdk.core.ContentItem
import tech.jalvalor.core_sdk.core.RemoteSettings
import tech.jalvalor.core_sdk.core.SessionData
import tech.jalvalor.core_sdk.core.SettingsList
import tech.jalvalor.core_sdk.core.ThresholdConfig
import tech.jalvalor.core_sdk.core.PluginFiles
import tech.jalvalor.core_sdk.core.OuterResponse

/**
 * Stores and loads SDK configuration in a preferences DataStore.
 */
class SdkDataRepository(
    val context: Context
) {

    /**
     * Companion state is shared by every instance, so all repositories read and write the same
     * DataStore file and use the same mapping tables.
     */
    companion object {

        private val dataStoreHolder = DataStoreHolder()

        /**
         * Maps a substring that must appear in an item's a field to the formats built from it. A
         * match yields one CoreConfig per listed format, so "BAN_50_320" gives two and "NAT_1_1"
         * gives one.
         */
        private val adUnitsByApiKey: Map<String, List<AdFormat2>> = mapOf(
            "APO_9999_9999" to listOf(AdFormat2.AO),
            "RWD_9999_9999" to listOf(AdFormat2.R),
            "RWI_9999_9999" to listOf(AdFormat2.RI),
            "INT_9999_9999" to listOf(AdFormat2.I),
            "NAT_1_1" to listOf(AdFormat2.N),
            "BAN_50_320" to listOf(AdFormat2.B(), AdFormat2.U()),
            "BAN_100_320" to listOf(AdFormat2.LB(), AdFormat2.LU()),
            "BAN_250_300" to listOf(AdFormat2.RB, AdFormat2.RU),
            "BAN_90_728" to listOf(AdFormat2.LeB, AdFormat2.LeU),
            "ADP_1_1" to listOf(AdFormat2.AB(0), AdFormat2.AU(0)),
            "CUS_1_1" to listOf(AdFormat2.CB(0, 0), AdFormat2.CU(0, 0))
        )

        /**
         * When fetchAndSaveApi builds a CoreConfig for a format listed here, it takes n.r and n.z
         * instead of n.i and n.y. Membership is checked with contains, which relies on AdFormat2
         * equality.
         */
        private val unitTypesWithAlternates: List<AdFormat2> = listOf(
            AdFormat2.U(), AdFormat2.LU(), AdFormat2.RU, AdFormat2.LeU, AdFormat2.AU(0), AdFormat2.CU(0, 0)
        )

        /**
         * ignoreUnknownKeys lets stored or fetched JSON carry extra fields without failing
         * decoding. Missing required fields or wrong types still throw.
         */
        internal val jsonConverter = Json { ignoreUnknownKeys = true }

        /**
         * The preferencesDataStore delegate keeps one DataStore per name in the process, so every
         * Context receiver reaches the same file. A corrupt file is replaced by empty preferences,
         * which makes each getter return its default.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "rTPhFaTmdR",
            corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        )


        /**
         * Each value under these keys is a JSON string for the matching model type, except
         * country_code_info, which holds the plain code.
         */
        internal val countryCodeKey = stringPreferencesKey("country_code_info")

        private val adUnitsKey = stringPreferencesKey("ad_units_info")

        private val serverInfoKey = stringPreferencesKey("server_info")

        internal val freqCapKey = stringPreferencesKey("freq_cap_info")

        internal val inAppSspKey = stringPreferencesKey("in_app_ssp_info")

        internal val sdkDataKey = stringPreferencesKey("sdk_data_info")

        internal val serverDataKey = stringPreferencesKey("server_data_info")
    }



    /**
     * Overwrites the server-data entry with an empty string. fetchAndSaveApi calls this last,
     * after storing new settings.
     */
    suspend fun updateValues() {
        runCatching {
            context.dataStore.edit {
                it[serverDataKey] = ""
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "UPDATE_VALUES_EXCEPTION")
        }
    }

    /** Writes the trackers' state in one edit (PreferencesSaver). */
    suspend fun saveTrackerData() {
        runCatching {
            // The saver writes into the mutable preferences of a single edit transaction, so its
            // values are committed together or not at all.
            context.dataStore.edit { PreferencesSaver(it).save() }
        }.onFailure {
            ErrorLogger.log(it.toString(), "SAVE_TRACKER_DATA_EXCEPTION")
        }
    }

    /**
     * Getters share one pattern. A present key is decoded and returned through a non-local return
     * out of the inline runCatching and let. A missing key falls through, and a read or decode
     * failure is logged; both cases end in the default Batch().
     */
    suspend fun getFreqCap(): Batch {
        runCatching {
            context.dataStore.data.first()[freqCapKey]?.let {
                return jsonConverter.decodeFromString(Batch.serializer(), it)
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "GET_FREQ_CAP_EXCEPTION")
        }
        return Batch()
    }

    /**
     * Same read pattern as getFreqCap, defaulting to an empty SessionData.
     */
    suspend fun getSdkData(): SessionData {
        runCatching {
            context.dataStore.data.first()[sdkDataKey]?.let {
                return jsonConverter.decodeFromString(SessionData.serializer(), it)
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "GET_SDK_DATA_EXCEPTION")
        }

        return SessionData()
    }

    suspend fun setInAppBid() {
        runCatching {
            context.dataStore.edit {
                it[inAppSspKey] = ""
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "SET_IN_APP_BID_EXCEPTION")
        }
    }

    /**
     * Reads once: when the key is present, setInAppBid overwrites its value before it is decoded,
     * so a second call sees the overwritten value rather than the same bid list.
     */
    suspend fun getInAppBid(): AdPriceList {
        runCatching {
            context.dataStore.data.first()[inAppSspKey]?.let {
                setInAppBid()
                return jsonConverter.decodeFromString(AdPriceList.serializer(), it)
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "GET_IN_APP_BID_EXCEPTION")
        }
        return AdPriceList()
    }

    /**
     * Parses the publisher key into a pair. The first part is passed as the second argument of
     * requestJson and vice versa. If either part is empty, the method returns without fetching or
     * logging.
     */
    suspend fun saveInHouseApi(publisherKey: String) {
        runCatching {
            val keys = NewsCardAdapter.parseKeys(publisherKey)

            if (keys.first.isEmpty() || keys.second.isEmpty()) {
                return
            }

            val appData = AdUtils.requestJson(keys.second, keys.first)

            val frequencyDeserialized = jsonConverter.decodeFromString(OuterResponse.serializer(), appData)

            val appPrivacy = mutableListOf<PluginFiles>()
            for (item in frequencyDeserialized.b) {
                // g and h must each be a two-element comma list. g "3,7" gives 3 and 7, and
                // anything else gives -1 and -1. h falls back to 0 for both values.
                val details = item.g.split(",")
                val purposes = item.h.split(",")
                appPrivacy.add(
                    PluginFiles(
                    item.a,
                    item.b,
                    item.c,
                    item.d,
                    item.e,
                    item.f,
                    if (details.size == 2) details[0].toInt() else -1,
                    if (details.size == 2) details[1].toInt() else -1,
                    if (purposes.size == 2) purposes[0].toLong() else 0L,
                    if (purposes.size == 2) purposes[1].toLong() else 0L,
                    item.i.toDouble(),
                    item.j,
                    item.k,
                    item.l,
                    item.m.toInt()
                ))
            }

            val splitExpiry = frequencyDeserialized.a.split(",")
            // Converts hours to epoch-millisecond expiry times. For example, "6,12" gives now plus
            // 6 h for the flow and now plus 12 h for the app. Input that is not a pair falls back
            // to 24 h for both.
            val expiryFlow = System.currentTimeMillis() + ((if (splitExpiry.size==2) splitExpiry[0].toInt() else 24) *60*60*1000L)
            val expiryApp = System.currentTimeMillis() + ((if (splitExpiry.size==2) splitExpiry[1].toInt() else 24) *60*60*1000L)

            val cacheInfo = CacheSettings(
                expiryFlow,
                appPrivacy,
                expiryApp
            )
            // The in-memory copy is set before the write, so it still holds the new value if the
            // DataStore edit below fails.
            AdUtils.serverInfo = cacheInfo
            context.dataStore.edit {
                it[serverInfoKey] = jsonConverter.encodeToString(CacheSettings.serializer(), cacheInfo)
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "IN_HOUSE_API_SAVE_ERROR_EXCEPTION")
        }
    }

    suspend fun setCountryCode(value: String){
        runCatching {
            context.dataStore.edit {
                it[countryCodeKey] = value
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "SET_COUNTRY_CODE_EXCEPTION")
        }
    }

    suspend fun getServerData(): SettingsList {
        runCatching {
            context.dataStore.data.first()[serverDataKey]?.let {
                return jsonConverter.decodeFromString(SettingsList.serializer(), it)
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "GET_SERVER_DATA_EXCEPTION")
        }

        return SettingsList()
    }

    /**
     * Reads through the passed ctx rather than the stored context. Both reach the same DataStore
     * because the delegate keeps one store per name.
     */
    suspend fun getCountryCode(ctx: Context): String {
        runCatching {
            ctx.dataStore.data.first()[countryCodeKey]?.let {
                return it.toString()
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "GET_COUNTRY_CODE_EXCEPTION")
        }
        // With no stored code, uses the network country ISO from TelephonyManager. It falls back
        // to "default" when the service is missing or returns null or empty, and saves the result
        // so later calls read it from storage.
        val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        var country = telephonyManager?.networkCountryIso
        if(country.isNullOrEmpty()){
            country = "default"
        }

        setCountryCode(country)

        return country
    }

    suspend fun getServerInfo(): CacheSettings {
        runCatching {
            context.dataStore.data.first()[serverInfoKey]?.let {
                return jsonConverter.decodeFromString(CacheSettings.serializer(), it)
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "GET_SERVER_INFO_EXCEPTION")
        }

        return CacheSettings()
    }

    /**
     * Falls back to the built-in ad units from dataStoreHolder when nothing is stored or decoding
     * fails.
     */
    suspend fun getAdUnits(): RemoteSettings {
        runCatching {
            context.dataStore.data.first()[adUnitsKey]?.let {
                return jsonConverter.decodeFromString(RemoteSettings.serializer(), it)
            }
        }.onFailure {
            ErrorLogger.log(it.toString(), "GET_AD_UNITS_EXCEPTION")
        }

        return dataStoreHolder.defaultAdUnits()
    }

    /**
     * Fetches the remote configuration, turns each matching item into CoreConfig entries and
     * merges in the built-in units. It then publishes the result in memory and in storage. Any
     * exception along the way stops the update and is logged.
     */
    suspend fun fetchAndSaveApi(baseUrl: String) {

        runCatching {
            val unpacker = NewsCardAdapter.parseKeys(baseUrl)

            if (unpacker.first.isEmpty() || unpacker.second.isEmpty()) {
                val errorMessage = "${unpacker.first} - ${unpacker.second}"
                ErrorLogger.log(errorMessage, "GET_API_SAVE_ERROR_API_KEYS")
                return
            }

            val jsonInfo = AdUtils.requestJson(unpacker.second, unpacker.first)

            // A bare "{}" body is treated as no data. The method logs and returns, keeping the
            // previously stored settings.
            if (jsonInfo == "{}") {
                val errorMessage = "${unpacker.first} - ${unpacker.second}"
                ErrorLogger.log(errorMessage, "GET_API_SAVE_ERROR_EMPTY_RESPONSE")
                return
            }

            val sdkData = jsonConverter.decodeFromString(ContentPayload.serializer(), jsonInfo)
            val adUnits = mutableListOf<CoreConfig>()

            // Each item is tested against every key of adUnitsByApiKey. An item whose a contains
            // both the key and "_AND_" adds one entry per format. An item matching several keys
            // adds entries for each of them.
            sdkData.items.forEach { n: ContentItem ->
                adUnitsByApiKey.forEach { (key, value) ->
                    value.forEach { adUnit ->
                        if (n.a.contains(key)
                            && n.a.contains("_AND_")
                        ) {

                            // Strips the first and last character, then splits on commas: "[x,y]"
                            // gives ["x","y"].
                            val scanTypes = n.f.substring(1, n.f.length - 1).split(",").toList()
                            val intervals = n.g.substring(1, n.g.length - 1).split(",")
                            // Non-numeric intervals become 0 instead of throwing, so "[5,x]" gives
                            // 5 and 0.
                            val network = intervals.map { it.toIntOrNull() ?: 0 }.toIntArray()
                            val tierList = mutableListOf<Int>()
                            val ratesList = mutableListOf<Double>()
                            // Each "tier-rate" pair adds a tier and the rate divided by 100, so
                            // "1-250,3-75" gives tiers 1 and 3 and rates 2.5 and 0.75. Entries
                            // without exactly one dash are skipped.
                            n.al.split(",").forEach { entry ->
                                val pair = entry.split("-")
                                if (pair.size == 2) {
                                    tierList.add(pair[0].toInt())
                                    ratesList.add(pair[1].toDouble() / 100.0)
                                }
                            }

                            // k needs exactly two comma parts, or both derived values become -1.
                            val partition = n.k.split(",")

                            adUnits.add(
                                CoreConfig(
                                    adUnit.a,
                                    n.a,
                                    sdkData.description + n.a,
                                    n.h,
                                    n.c,
                                    n.d.toDouble()/100,
                                    n.e.toDouble()/100,
                                    scanTypes,
                                    network.toList(),
                                    if(unitTypesWithAlternates.contains(adUnit)) n.r.toInt() else n.i.toInt(),
                                    n.j.toInt(),
                                    if (partition.size==2) partition[0].toInt() else -1,
                                    if (partition.size==2) partition[1].toInt() else -1,
                                    n.m,
                                    n.n.toInt(),
                                    n.o.toInt(),
                                    n.l.map {
                                        // Each threshold's g is split the same way into two ints
                                        // with -1 fallbacks. Its b, c and d are divided by 100,
                                        // and e is true only for the exact string "true".
                                        val interval =  it.g.split(",")
                                        ThresholdConfig(it.a,it.b.toDouble()/100.0,it.c.toDouble()/100.0,it.d.toDouble()/100.0, it.e == "true", it.f,
                                            if (interval.size==2) interval[0].toInt() else -1,
                                            if (interval.size==2) interval[1].toInt() else -1 )
                                    }.toList(),
                                    n.p.toInt(),
                                    n.q.toInt(),
                                    n.s.toInt(),
                                    n.t == "true",
                                    n.u.toInt(),
                                    n.v == "true",
                                    n.w,
                                    if(unitTypesWithAlternates.contains(adUnit)) n.z.toInt() else n.y.toInt(),
                                    n.aa.toDouble()/100.0,
                                    n.ab.toDouble()/100.0,
                                    n.ac.toDouble()/100.0,
                                    n.ad.toDouble()/100.0,
                                    n.ae.toDouble()/100.0,
                                    n.af,
                                    n.ag.toInt(),
                                    n.ah,
                                    n.ai.toInt(),
                                    n.aj,
                                    n.ak.toInt(),
                                    tierList,
                                    ratesList,
                                    n.am,
                                    n.an.toInt()
                                )
                            )
                        }
                    }

                }
            }

            // The built-in units fill in any placementId that the fetched items did not produce,
            // so a fetched entry wins over a default with the same placementId.
            val existingAdUnits = dataStoreHolder.defaultAdUnits().rules

            // Append built-in ad units whose type is not configured yet
            outer@ for (new in existingAdUnits){

                // The "/NETWORK_CODE/default/" segment of the default token is replaced with the
                // response description. This assignment happens even when the unit is then skipped
                // as a duplicate.
                val replacedName = new.sessionToken.replace("/NETWORK_CODE/default/", sdkData.description)

                new.sessionToken = replacedName

                if(adUnits.isNotEmpty()){
                    for(inner in adUnits){
                        if(inner.placementId == new.placementId){
                            continue@outer
                        }
                    }
                }

                adUnits.add(new)
            }

            // sdkData.brand must be "x,y" to give two bid prices. Otherwise both are -1.
            val timeSplit = sdkData.brand.split(",")

            // String flags are true only for the exact text "1" or "true". Any other value,
            // including a different case, gives false.
            val rsInBg = sdkData.kind == "1"
            val trMap = sdkData.url.split(",").toMutableList()
            // These are hour counts. A title of 6 gives an expiry of now plus 21,600,000 ms below,
            // and an imageUrl of 2 gives a cycle of 7,200,000 ms.
            val lastSyncAt = sdkData.title.toInt()
            val rnCycleTime = sdkData.imageUrl.toInt()

            val initBiddersFirst = sdkData.iconUrl == "true"
            val syncMaxRequest = sdkData.ctaText == "true"
            // ctaUrl is stored in hundredths, so "150" becomes 1.5.
            val prmToTrigger = sdkData.ctaUrl.toDouble() / 100
            val maxSyncAdUnits = sdkData.trackingUrl.toInt()
            val ssidTimeBased = sdkData.category
            val bidPrices = timeSplit.toList()
            val useNoCacheFrag = sdkData.price == "true"
            val gaidOnSplash = sdkData.currency == "true"
            val userAgent = sdkData.subtitle

            val remoteSettings = RemoteSettings(
                rsInBg,
                adUnits,
                (System.currentTimeMillis()+ (lastSyncAt *60*60*1000L)),
                trMap,
                rnCycleTime * 3600 * 1000L,
                initBiddersFirst,
                syncMaxRequest,
                prmToTrigger,
                maxSyncAdUnits,
                ssidTimeBased,
                if (bidPrices.size == 2) bidPrices[0].toInt() else -1,
                if (bidPrices.size == 2) bidPrices[1].toInt() else -1,
                useNoCacheFrag,
                gaidOnSplash,
                userAgent,
                sdkData.reviewCount,
                sdkData.badge,
                sdkData.footer.toInt(),
                sdkData.extraOne.toDouble(),
                sdkData.extraTwo.split(",").toMutableList(),
                sdkData.rating == "true"
            )

            // Memory is updated before the write, so readers of AdUtils see the new settings even
            // if saving fails.
            AdUtils.remoteSettings =  remoteSettings

            context.dataStore.edit {
                it[adUnitsKey] = jsonConverter.encodeToString(RemoteSettings.serializer(), remoteSettings)
            }

            // Saves whatever country code AdUtils holds at this point, replacing the stored one.
            setCountryCode(AdUtils.countryCode)

            AdStatsTracker.stats.label = "1.1.1"

            // Runs last, so the server-data entry is overwritten only after the new settings were
            // stored.
            updateValues()

        }.onFailure {
            ErrorLogger.log(it.toString(), "GET_API_SAVE_ERROR_EXCEPTION")
        }
    }
}
