/*
 * Fetches one page of replay chat messages for a livestream with a GET request, passing the since
 * cursor as a query parameter, and maps the response to a success holding the parsed page or a
 * failure carrying the request error.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages

import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import org.json.JSONObject

internal class LivestreamReplayMessagesApi(private val httpClient: HttpClient) {

    companion object {
        private const val SINCE_KEY = "since"

        private fun buildEndpoint(livestreamId: String) = "/api/live_streams/$livestreamId/messages"
    }

    suspend fun getMessages(livestreamId: String, since: Double = 0.0): LivestreamReplayMessagesApiResult {
        val queryParams = mutableMapOf<String, String>().apply {
            // Sent through Double.toString, so the default cursor goes out as "0.0".
            this[SINCE_KEY] = since.toString()
        }
        val request = HttpRequest.Builder(buildEndpoint(livestreamId)).method(HttpRequest.Method.GET)
            .queryParameters(queryParams).build()
        val result = httpClient.execute(request)
        return when (result) {
            is RequestState.Error -> LivestreamReplayMessagesApiResult.Failed(result.e)
            is RequestState.Success -> {
                val json = JSONObject(result.value)
                val messages = LivestreamReplayMessagesDeserializer.deserialize(json)
                LivestreamReplayMessagesApiResult.Success(messages)
            }
        }
    }
}
