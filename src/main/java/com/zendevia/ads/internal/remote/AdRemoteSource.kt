package com.zendevia.ads.internal.remote

import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.ads.model.AdSettingsResponse
import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.utility.EnvironmentInfoProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches the ad configuration of the client (GET /api/ad_settings): one ad config for the app,
 * and one for the channel and the playlist when they are asked for and have one.
 */
internal class AdRemoteSource(
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val clientId: String,
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val adSettingsParser: AdSettingsParser,
) {

    /**
     * Null when the token is invalid, the request fails or the answer is not a JSON object.
     */
    suspend fun fetchAdSettings(channelId: String?, playlistId: String?): AdSettingsResponse? {
        val token = authenticator.getRefreshedToken()
        if (token.isValid.not()) return null

        val parameters = mutableMapOf(
            KEY_CLIENT_ID to clientId,
            KEY_PLATFORM to environmentInfoProvider.platform,
        )
        channelId?.let { parameters[KEY_CHANNEL_ID] = it }
        playlistId?.let { parameters[KEY_PLAYLIST_ID] = it }

        val request = HttpRequest.Builder(ENDPOINT)
            .headers(token.buildHeaders())
            .queryParameters(parameters)
            .useCache(false)
            .method(HttpRequest.Method.GET)
            .build()

        return when (val result = httpClient.execute(request)) {
            is RequestState.Error -> null
            is RequestState.Success -> try {
                val json = JSONObject(result.value)
                AdSettingsResponse(
                    appLevelConfig = adSettingsParser.parseAdSettings(json.configOrNull(KEY_APP)),
                    channelLevelConfig = adSettingsParser.parseAdSettings(json.configOrNull(KEY_CHANNEL)),
                    playlistLevelConfig = adSettingsParser.parseAdSettings(json.configOrNull(KEY_PLAYLIST)),
                )
            } catch (e: JSONException) {
                null
            }
        }
    }

    private fun JSONObject.configOrNull(key: String): String? = optJSONObject(key)?.toString()

    private companion object {
        const val ENDPOINT = "/api/ad_settings"
        const val KEY_CLIENT_ID = "oauth_app_uid"
        const val KEY_PLATFORM = "platform"
        const val KEY_CHANNEL_ID = "channel_id"
        const val KEY_PLAYLIST_ID = "playlist_id"
        const val KEY_APP = "app_level_config"
        const val KEY_CHANNEL = "channel_level_config"
        const val KEY_PLAYLIST = "playlist_level_config"
    }
}
