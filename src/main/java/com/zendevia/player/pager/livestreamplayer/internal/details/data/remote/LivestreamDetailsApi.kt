/*
 * Fetches a livestream's detail by sending a GET to a path built from the id and parsing the
 * response body with Gson into the remote model. Transport errors and malformed JSON both come
 * back as a Failed result rather than being thrown.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel

internal class LivestreamDetailsApi(
    private val httpClient: HttpClient,
    private val gson: Gson
) {

    suspend fun getDetails(livestreamId: String): LivestreamDetailsApiResult {
        val endpoint = buildEndpoint(livestreamId)
        val livestreamDetailsRequest = HttpRequest.Builder(endpoint)
            .method(HttpRequest.Method.GET)
            .build()
        return when (val requestState = httpClient.execute(livestreamDetailsRequest)) {
            is RequestState.Error -> {
                LivestreamDetailsApiResult.Failed(requestState.e)
            }
            is RequestState.Success -> {
                // Only JsonSyntaxException is caught here; any other exception from parsing
                // propagates to the caller.
                try {
                    val livestreamDetails = gson.fromJson(
                        requestState.value,
                        LivestreamDetailsRemoteModel::class.java
                    )
                    LivestreamDetailsApiResult.Success(livestreamDetails)
                } catch (e: JsonSyntaxException) {
                    LivestreamDetailsApiResult.Failed(e)
                }
            }
        }
    }

    companion object {

        private fun buildEndpoint(livestreamId: String): String {
            // For id "abc" this yields "/api/live_streams/abc/detail"; the id is inserted as
            // given.
            return "/api/live_streams/$livestreamId/detail"
        }
    }
}
