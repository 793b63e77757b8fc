/*
 * Reads the vote tally for a poll from the interactions HTTP API and posts this guest's answer to
 * it. Both requests first get a refreshed token and return Failed without any network call if it
 * is invalid. They then send JSON with the token's headers. A successful reply goes through
 * deserializeTally, which returns a copy of the passed poll with per-option counts and the total
 * taken from the reply's tally object.
 */
package com.zendevia.player.common.widget.poll.data.service

import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.Token
import com.zendevia.common.Interaction
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.common.widget.poll.data.model.PollSubmitResult
import com.zendevia.player.common.widget.poll.data.model.PollTallyFetchResult
import org.json.JSONObject

/**
 * guestId goes into every submitted answer, while the authenticator and httpClient serve both
 * requests.
 */
internal class PollInteractionService(private val guestId: String, private val authenticator: Authenticator, private val httpClient: HttpClient) {

    suspend fun fetchTally(poll: Interaction.Poll): PollTallyFetchResult {
        val token = authenticator.getRefreshedToken()
        if (token.isValid.not())
            return PollTallyFetchResult.Failed(Throwable("invalid Token"))

        // With Kotlin map addition the right side wins, so a Content-Type among the token headers
        // is replaced by the JSON one.
        val headers = token.buildHeaders() + mapOf(KEY_CONTENT_TYPE to VALUE_CONTENT_TYPE_JSON)
        val request = HttpRequest.Builder(buildFetchEndpoint(interactionId = poll.id))
            .headers(headers = headers)
            .useCache(false)
            .method(HttpRequest.Method.GET)
            .build()

        return when (val result: RequestState = httpClient.execute(httpRequest = request)) {
            is RequestState.Success -> PollTallyFetchResult.Success(pollTally = deserializeTally(jsonObject = JSONObject(result.value), poll))
            is RequestState.Error -> PollTallyFetchResult.Failed(throwable = result.e)
        }
    }

    suspend fun submitInteraction(poll: Interaction.Poll, value: String): PollSubmitResult {
        val token = authenticator.getRefreshedToken()
        if (token.isValid.not())
            return PollSubmitResult.Failed(Throwable("invalid Token"))

        val headers = token.buildHeaders() + mapOf(KEY_CONTENT_TYPE to VALUE_CONTENT_TYPE_JSON)

        // Body shape, for example: {"guest_id": <guestId>, "value": "Yes"}, where value is passed
        // through unchanged.
        val body = JSONObject().apply {
            put(KEY_GUEST_ID, guestId)
            put(KEY_VALUE, value)
        }

        val request = HttpRequest.Builder(buildSubmitEndpoint(interactionId = poll.id))
            .headers(headers = headers)
            .body(body.toString())
            .useCache(false)
            .method(HttpRequest.Method.POST)
            .build()

        return when (val result: RequestState = httpClient.execute(httpRequest = request)) {
            is RequestState.Success -> PollSubmitResult.Success(pollTally = deserializeTally(jsonObject = JSONObject(result.value), poll))
            is RequestState.Error -> {
                when (result.code) {
                    // A 422 reply means this guest has already answered, so it is not a failure;
                    // any other error keeps its throwable.
                    HTTP_ERROR_CODE_UNPROCESSABLE_ENTITY -> PollSubmitResult.AlreadyAnswered
                    else -> PollSubmitResult.Failed(throwable = result.e)
                }
            }
        }
    }

    private fun buildFetchEndpoint(interactionId: String) = "/api/interactions/$interactionId/tally"

    private fun buildSubmitEndpoint(interactionId: String) = "/api/interactions/$interactionId/submit_response"

    private fun deserializeOptionsTally(jsonObject: JSONObject, poll: Interaction.Poll): List<Interaction.Poll.PollOption> {
        // Counts are looked up by each option's text, and an option missing from the reply gets 0.
        // For example, {"Yes":3,"No":1,"total":4} gives Yes 3 and No 1. Option order follows the
        // poll, and extra keys are ignored.
        return poll.options.map { option ->
            option.copy(tally = jsonObject.optInt(option.text, 0))
        }
    }

    private fun deserializeTotal(jsonObject: JSONObject): Int {
        return jsonObject.optInt("total", 0)
    }

    /**
     * The reply must contain a "tally" object. Its "total" becomes the poll total (0 if absent),
     * and all other poll fields are kept as passed in.
     */
    private fun deserializeTally(jsonObject: JSONObject, poll: Interaction.Poll): Interaction.Poll {
        val tallyJSONObject = jsonObject.getJSONObject("tally")
        val options = deserializeOptionsTally(tallyJSONObject, poll)
        val total = deserializeTotal(tallyJSONObject)

        return poll.copy(
            options = options,
            total = total
        )
    }

    companion object {
        private const val KEY_VALUE = "value"
        private const val KEY_GUEST_ID = "guest_id"
        private const val KEY_TALLY = "tally"
        private const val KEY_CONTENT_TYPE = "Content-Type"
        private const val VALUE_CONTENT_TYPE_JSON = "application/json"
        private const val HTTP_ERROR_CODE_UNPROCESSABLE_ENTITY = 422
    }
}
