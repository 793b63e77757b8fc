/*
 * Fetches the environment settings over HTTP and classifies the outcome as an EnvironmentVariant.
 * The result is either a Success carrying the parsed config and raw body, or one of three fixed
 * instances for a request error, a blank body or a parse error.
 */
package com.zendevia.environmentsettings.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.Token
import com.zendevia.environmentsettings.internal.log.EnvironmentSettingsLogWriter
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import org.json.JSONException

internal class RemoteDataSource(
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: EnvironmentSettingsLogWriter,
    private val environmentConfigDeserializer: EnvironmentConfigDeserializer,

    ) {
    /**
     * Asks the authenticator for a refreshed token on every call and sends it as headers on a GET
     * to the settings path.
     */
    private suspend fun buildRequest(): HttpRequest {
        val token: Token = authenticator.getRefreshedToken()

        return HttpRequest.Builder("/api/env_settings")
            .headers(token.buildHeaders())
            .method(HttpRequest.Method.GET)
            .build()
    }

    /**
     * Exceptions from refreshing the token or executing the request are not caught here and reach
     * the caller.
     */
    suspend fun fetchRemoteSettings(): EnvironmentVariant =
        when (val result = httpClient.execute(buildRequest())) {
            is RequestState.Error -> {
                logger.w("Error fetching the environment settings")
                ProductionEnvironment.INSTANCE
            }

            is RequestState.Success -> {

                val envSettingsJson = result.value
                // A blank body is reported before any parsing, so it gives a different result from
                // malformed JSON.
                if (envSettingsJson.isBlank()) {
                    logger.e("Invalid response error")
                    StagingEnvironment.INSTANCE
                } else {
                    try {
                        val environmentConfig =
                            environmentConfigDeserializer.parseConfig(envSettingsJson)
                        Success(environmentConfig, envSettingsJson)
                    } catch (e: JSONException) {
                        logger.e("Error parsing the environment settings", throwable = e)
                        SandboxEnvironment.INSTANCE
                    }

                }

            }
        }
}
