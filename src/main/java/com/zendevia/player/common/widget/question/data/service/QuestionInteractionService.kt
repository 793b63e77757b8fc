/*
 * Posts a viewer's answer to a question interaction as JSON and turns the HTTP outcome into a
 * QuestionInteractionResult. A valid token is required before any request is built. The token's
 * headers are merged after the JSON content type, so the token's value wins if a key repeats.
 */
package com.zendevia.player.common.widget.question.data.service

import com.zendevia.authentication.Authenticator
import com.zendevia.common.Interaction
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.common.widget.question.data.model.QuestionInteractionResult
import org.json.JSONObject

internal class QuestionInteractionService(
    private val guestId: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient
) {

    suspend fun submitInteraction(
        question: Interaction.Question,
        value: String?,
        email: String?
    ): QuestionInteractionResult {
        val token = authenticator.getRefreshedToken()
        if (!token.isValid) {
            // Returns before any network call, wrapping a plain Throwable because there is no
            // response to report.
            return QuestionInteractionResult.Failed(Throwable("invalid Token"))
        }

        val headers = mapOf(KEY_CONTENT_TYPE to VALUE_CONTENT_TYPE_JSON)
        val updatedHeaders = headers + token.buildHeaders()

        val payload = JSONObject()
            .apply {
                put(KEY_GUEST_ID, guestId)
                // org.json's put removes the key when the value is null, so a null answer leaves
                // value out of the body.
                put(KEY_VALUE, value)
                email?.let { put(KEY_EMAIL, it) }
            }
            .toString()

        // For id q1 the path is /api/interactions/q1/submit_response; caching is switched off for
        // this POST.
        val request = HttpRequest.Builder(buildEndpoint(question.id))
            .headers(updatedHeaders)
            .body(payload)
            .useCache(false)
            .method(HttpRequest.Method.POST)
            .build()

        return when (val response = httpClient.execute(request)) {
            is RequestState.Success -> QuestionInteractionResult.Success(question)
            is RequestState.Error -> {
                when (response.code) {
                    // A 422 reply means the question was already answered, not a failure; any
                    // other error code yields Failed with the response's throwable.
                    HTTP_ERROR_CODE_UNPROCESSABLE_ENTITY -> QuestionInteractionResult.AlreadyAnswered
                    else -> QuestionInteractionResult.Failed(response.e)
                }
            }
        }
    }

    companion object {
        private const val HTTP_ERROR_CODE_UNPROCESSABLE_ENTITY = 422
        private const val KEY_CONTENT_TYPE = "Content-Type"
        private const val VALUE_CONTENT_TYPE_JSON = "application/json"
        private const val KEY_GUEST_ID = "guest_id"
        private const val KEY_VALUE = "value"
        private const val KEY_EMAIL = "email"

        private fun buildEndpoint(id: String): String = "/api/interactions/${id}/submit_response"
    }
}
