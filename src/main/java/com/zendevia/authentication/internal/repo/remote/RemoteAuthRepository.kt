package com.zendevia.authentication.internal.repo.remote

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.internal.TokenResult
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.useragent.UserAgentInfoHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches a token for the client id from the token endpoint: with the refresh token when there is
 * a valid one, else a new one.
 */
internal class RemoteAuthRepository(
    private val httpClient: HttpClient,
    private val configProvider: AuthenticatorConfigProvider,
    private val userAgentInfoHelper: UserAgentInfoHelper,
) {

    suspend fun renewToken(refreshToken: String?): RemoteResult {
        val body = JSONObject().apply {
            put("oauth_app_uid", configProvider.clientId)
            put("user_id", configProvider.userId)
            put("host_user_id", configProvider.hostUserId ?: "")
            if (refreshToken != null) {
                put("grant_type", "refresh_token")
                put("refresh_token", refreshToken)
            } else {
                put("grant_type", "client_credentials")
            }
        }
        val request = HttpRequest.Builder(TOKEN_ENDPOINT)
            .method(HttpRequest.Method.POST)
            .headers(
                mapOf(
                    "Content-Type" to "application/json",
                    "x-fw-user-agent" to userAgentInfoHelper.getUserAgentInfo(),
                )
            )
            .body(body.toString())
            .doOutput(true)
            .build()
        return when (val result = httpClient.execute(request)) {
            is RequestState.Error -> when (result.code) {
                401, 403 -> ForbiddenResult(refreshToken != null)
                else -> ErrorResponse(result.code, result.message)
            }
            is RequestState.Success -> parse(result.value)
        }
    }

    private fun parse(json: String?): RemoteResult {
        if (json.isNullOrBlank()) return RemoteDefaultResult.INSTANCE
        return try {
            val obj = JSONObject(json)
            SuccessResponse(
                TokenResult(
                    accessToken = obj.getString("access_token"),
                    idToken = obj.optString("id_token"),
                    refreshToken = obj.optString("refresh_token"),
                    refreshTokenExpiresIn = obj.optLong("refresh_token_expires_in"),
                    tokenExpiresIn = obj.optLong("token_expires_in"),
                )
            )
        } catch (e: JSONException) {
            ErrorResponse(null, e.message)
        }
    }

    private companion object {
        const val TOKEN_ENDPOINT = "/oauth/token"
    }
}
