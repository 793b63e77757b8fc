/*
 * Saves and loads the traffic source list as one Gson JSON string under a single storage key,
 * running on the IO dispatcher. An empty list is stored by clearing the key, and an empty stored
 * string reads back as an empty list, so both sides agree on "nothing stored". JSON that fails to
 * parse is logged and cleared, and the read then returns an empty list.
 */
package com.zendevia.datatracking.internal.commerce.trafficsource

import com.zendevia.datatracking.commerce.trafficsource.TrafficSource
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

internal class TrafficSourceStorage(
    private val storage: KeyValueStorage,
    private val gson: Gson,
    private val logger: TrackingLogWriter
) {

    private companion object {
        const val KEY_TRAFFIC_SOURCES = "traffic_sources"
    }

    suspend fun getTrafficSources(): List<TrafficSource> = withContext(Dispatchers.IO) {
        val trafficSourcesJson = storage.getString(KEY_TRAFFIC_SOURCES)
        if (trafficSourcesJson.isEmpty()) {
            return@withContext emptyList()
        }
        try {
            // The anonymous TypeToken subclass keeps the generic List<TrafficSource> type, which a
            // plain class reference would lose to erasure.
            val trafficSourceListTypeToken: Type = object : TypeToken<List<TrafficSource>>() {}.type
            val trafficSources: List<TrafficSource> = gson.fromJson(trafficSourcesJson, trafficSourceListTypeToken)
            trafficSources
        } catch (e: JsonSyntaxException) {
            // Unreadable stored data is dropped
            logger.w("Failed to parse traffic sources: ${e.message}")
            storage.clearValue(KEY_TRAFFIC_SOURCES)
            emptyList()
        }
    }

    suspend fun storeTrafficSources(trafficSources: List<TrafficSource>) {
        withContext(Dispatchers.IO) {
            // Clearing instead of writing "[]" keeps the empty case on the isEmpty path of the
            // reader.
            if (trafficSources.isEmpty()) {
                storage.clearValue(KEY_TRAFFIC_SOURCES)
            } else {
                storage.setValue(KEY_TRAFFIC_SOURCES, gson.toJson(trafficSources))
            }
        }
    }
}
