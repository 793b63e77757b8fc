package com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions

import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import org.json.JSONObject

/**
 * Livestream replay actions API.
 */
internal class LivestreamReplayActionsApi(
    private val httpClient: HttpClient
) {

    /**
     * Execute and fetch livestream replay actions
     *
     * @param livestreamId to execute an action to fetch replays
     * @param since the duration for which replay actions will be fetched
     */
    suspend fun getActions(livestreamId: String, since: Double = 0.0): LivestreamReplayActionsApiResult {
        // The default 0.0 is sent as "0.0", asking for actions from the start of the replay.
        val query = mutableMapOf<String, String>().apply { put(SINCE_KEY, since.toString()) }
        val request = HttpRequest.Builder(buildEndpoint(livestreamId))
            .method(HttpRequest.Method.GET)
            .queryParameters(query)
            .build()
        // Only the HTTP call's errors become Failed. An unparsable body or a missing required
        // field makes JSONObject or the deserializer throw, and that propagates to the caller.
        return when(val state = httpClient.execute(request)) {
            is RequestState.Error ->
                LivestreamReplayActionsApiResult.Failed(state.e)
            is RequestState.Success ->
                LivestreamReplayActionsApiResult.Success(
                    LivestreamReplayActionsDeserializer.deserialize(JSONObject(state.value))
                )
        }
    }

    /**
     * Relative path; the HttpClient is expected to supply the host.
     */
    private companion object {
        private const val SINCE_KEY = "since"

        fun buildEndpoint(livestreamId: String) = "/api/live_streams/$livestreamId/actions"
    }
}
