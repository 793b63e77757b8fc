/*
 * Fetches feature flags over HTTP for one app id and turns the response into toggles. The body is
 * read as a single JSON object, where each key is a flag name and each value is its state. A
 * request error or an unparsable body both give an empty set instead of an exception, which
 * CompositeToggleHub treats as having no remote data.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

internal class RemoteToggleRepository(
    private val httpClient: HttpClient,
    private val oauthAppId: String,
) : FeatureToggleSource {

    override suspend fun load(): Set<Toggle> = withContext(Dispatchers.IO) {
        // The app id is sent as the only query parameter.
        val url = FEATURE_FLAGS_ENDPOINT + "?oauth_app_uid=$oauthAppId"
        val httpRequest = HttpRequest.Builder(url)
            .method(HttpRequest.Method.GET)
            .build()

        when (val result: RequestState = httpClient.execute(httpRequest)) {
            is RequestState.Success -> {
                val json = try {
                    JSONObject(result.value)
                } catch (e: JSONException) {
                    return@withContext setOf()
                }
                // optBoolean turns a value that is not a boolean into false, so {"a": true, "b":
                // "x"} gives a=true and b=false.
                json.keys()
                    .asSequence()
                    .map { key ->
                        Toggle(key = key, value = json.optBoolean(key))
                    }.toSet()
            }
            is RequestState.Error -> {
                return@withContext setOf()
            }
        }
    }

    internal companion object {
        const val FEATURE_FLAGS_ENDPOINT = "/api/feature_flags"
    }

}
