/*
 * Caches toggles in key-value storage as one JSON array string under a fixed key and reads them
 * back. saveToggles writes objects with "key" and "value" fields, and loadToggles reads those same
 * fields, so the two must change together.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.common.toList
import com.zendevia.featuretoggle.Toggle
import com.zendevia.storage.KeyValueStorage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class LocalToggleRepositoryImpl(
    private val storage: KeyValueStorage,
    private val logger: FeatureToggleLogWriter,
) : RemoteFeatureToggleSource {

    override suspend fun loadToggles(): Set<Toggle> {
        val fromCache = storage.getString(FEATURE_TOGGLES_PREF_KEY)
        if (fromCache.isEmpty()) {
            return emptySet()
        }

        return try {
            // Toggles that end up equal after parsing collapse into one through toSet.
            JSONArray(fromCache).toList().map { jsonObj ->
                Toggle(
                    key = jsonObj.optString("key"),
                    value = jsonObj.optBoolean("value"),
                )
            }.toSet()
        } catch (e: JSONException) {
            logger.e("Failed to parse feature toggles from local json string: $fromCache", throwable = e)
            // Clearing the broken entry means the next read finds nothing to parse, instead of
            // failing and logging again.
            storage.clearValue(FEATURE_TOGGLES_PREF_KEY)
            emptySet()
        }
    }

    override fun saveToggles(toggles: Set<Toggle>) {
        val jsonArray = JSONArray()
        toggles.forEach { toggle ->
            val obj = JSONObject().apply {
                put("key", toggle.key)
                put("value", toggle.value)
            }
            jsonArray.put(obj)
        }

        // Each save replaces the whole cached set. An empty set is stored as an empty JSON array,
        // which loadToggles parses back to an empty set.
        storage.setValue(FEATURE_TOGGLES_PREF_KEY, jsonArray.toString())
    }

    private companion object {
        const val FEATURE_TOGGLES_PREF_KEY = "FEATURE_TOGGLES_PREF_KEY"
    }

}
