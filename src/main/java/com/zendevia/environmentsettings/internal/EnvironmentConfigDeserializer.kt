/*
 * Turns the environment settings JSON text into an EnvironmentConfig built from three required
 * top-level sections. The multi-stream section is walked by hand with org.json, while the commerce
 * and tracking sections are turned back into JSON text and handed to Gson for mapping. A missing
 * section or field makes org.json throw JSONException, which both callers shown here catch so they
 * can choose a fallback.
 */
package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.CommerceTrackingConfig
import com.zendevia.environmentsettings.EnvironmentConfig
import com.zendevia.environmentsettings.EventTrackingConfig
import com.zendevia.environmentsettings.MultiStreamConfig
import com.zendevia.environmentsettings.MultiStreamConfigLayout
import com.google.gson.Gson
import com.zendevia.utility.json.iterator
import org.json.JSONObject

internal class EnvironmentConfigDeserializer(private val gson: Gson) {

    fun parseConfig(jsonString: String): EnvironmentConfig {
        val rootJsonObject = JSONObject(jsonString)
        val multiStreamConfig = rootJsonObject.getJSONObject("multi_stream_config")
        val agoraAppId = multiStreamConfig.getString("agora_app_id")
        val layoutsJson = requireNotNull(multiStreamConfig.getJSONArray("layout"))
        val layoutsByStreamCount: MutableMap<Int, List<MultiStreamConfigLayout>> = mutableMapOf()
        // Each element of the layout array is itself an array that describes one arrangement, and
        // the number of entries in it becomes the map key.
        for (i in 0 until layoutsJson.length()) {
            val layoutsJsonArray = layoutsJson.getJSONArray(i)
            val layouts = mutableListOf<MultiStreamConfigLayout>()
            layoutsJsonArray.iterator().forEach { layoutJson ->
                layouts.add(
                    MultiStreamConfigLayout(
                        height = layoutJson.getDouble("height"),
                        width = layoutJson.getDouble("width"),
                        xAxis = layoutJson.getDouble("x_axis"),
                        yAxis = layoutJson.getDouble("y_axis")
                    )
                )
            }
            // Layouts are keyed by the number of streams they arrange
            val streamsWithLayout = layouts.size to layouts
            // If two inner arrays have the same number of entries, for example two arrays of 2,
            // the later one replaces the earlier one under key 2.
            layoutsByStreamCount[streamsWithLayout.first] = streamsWithLayout.second
        }
        val deserializedMultiStreamConfig = MultiStreamConfig(
            appId = agoraAppId,
            layouts = layoutsByStreamCount
        )

        val commerceTrackingConfigString = rootJsonObject
            .getJSONObject("commerce_tracking_config")
            .toString()

        // Gson maps the section's JSON text onto CommerceTrackingConfig, and a null result is
        // replaced with the default when the config is built below.
        val deserializedCommerceTrackingConfig = gson.fromJson(
            commerceTrackingConfigString,
            CommerceTrackingConfig::class.java
        )

        val trackingConfig = rootJsonObject.getJSONObject("tracking_config").toString()

        val deserializedEventTrackingConfig = gson.fromJson(
            trackingConfig,
            EventTrackingConfig::class.java
        )

        return EnvironmentConfig(
            multiStreamConfig = deserializedMultiStreamConfig,
            commerceTrackingConfig = deserializedCommerceTrackingConfig
                ?: EnvironmentSettingsDefaults.commerceTrackingConfig,
            eventTrackingConfig = deserializedEventTrackingConfig
        )
    }
}
