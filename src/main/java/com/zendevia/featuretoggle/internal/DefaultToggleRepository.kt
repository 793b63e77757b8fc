/*
 * Reads the bundled raw JSON array and maps each element's key and value into a set of Toggle
 * objects.
 */
package com.zendevia.featuretoggle.internal

import android.content.Context
import com.zendevia.common.toList
import com.zendevia.featuretoggle.R
import com.zendevia.featuretoggle.Toggle
import org.json.JSONArray

internal class DefaultToggleRepository(private val context: Context) : FeatureToggleSource {

    /**
     * optString and optBoolean give an empty key and false for missing fields, so incomplete
     * entries still become toggles, but a file that is not a JSON array throws.
     */
    override suspend fun load(): Set<Toggle> =
        context.resources
            .openRawResource(R.raw.feature_toggles_default)
            .bufferedReader(Charsets.UTF_8)
            .use { it.readText() }
            .let { JSONArray(it) }
            .toList()
            .map { json ->
                Toggle(
                    key = json.optString("key"),
                    value = json.optBoolean("value"),
                )
            }.toSet()

}
