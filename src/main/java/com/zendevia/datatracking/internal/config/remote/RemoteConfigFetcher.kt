/*
 * Downloads tracking configuration over HTTP and wraps the outcome as a RemoteTrackingConfig:
 * Success with the response text, or Failed with the cause. Both methods first get a refreshed
 * token and return Failed if it is invalid. Otherwise they send an uncached GET carrying the
 * token's headers. fetchConfig targets a full URL, while fetchVideoPixels targets a path built
 * from the video id plus query parameters.
 */
package com.zendevia.datatracking.internal.config.remote

import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.Token
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState

internal class RemoteConfigFetcher(
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: TrackingLogWriter,
) {
    suspend fun fetchConfig(config: ExternalEventConfig): RemoteTrackingConfig {
        val configFileUrl = config.configFileUrl
        // An empty URL is rejected before any token refresh or network call.
        if (configFileUrl.isEmpty()) {
            return Failed(IllegalArgumentException("The config url is empty!"))
        }

        val token: Token = authenticator.getRefreshedToken()

        if (token.isValid.not()) {
            logger.e("Error: File was not downloaded because of token")
            return Failed(IllegalStateException("File was not downloaded!"))
        }

        val headers = token.buildHeaders()

        // The complete address comes from fullUrl, so no endpoint path is given.
        val request = HttpRequest.Builder(endPoint = "")
            .headers(headers)
            .fullUrl(configFileUrl)
            .useCache(false)
            .method(HttpRequest.Method.GET)
            .build()
        // The when covers both RequestState cases, so every result maps to Success or Failed.
        return when (val result = httpClient.execute(request)) {
            is RequestState.Error -> {
                logger.e("Error: ${result.e}")
                Failed(result.e)
            }
            is RequestState.Success -> {
                logger.v("Success: ${result.value}")
                Success(result.value)
            }
        }
    }

    suspend fun fetchVideoPixels(request: InternalEventConfig): RemoteTrackingConfig {
        val token = authenticator.getRefreshedToken()

        // Unlike fetchConfig, an invalid token here returns Failed without logging.
        if (token.isValid.not()) {
            return Failed(IllegalStateException("File was not downloaded!"))
        }

        val headers = token.buildHeaders()

        // For id 42 the path becomes /api/videos/42/pixels.
        val httpRequest = HttpRequest.Builder(endPoint = "/api/videos/${request.id}/pixels")
            .headers(headers)
            .queryParameters(request.queryParameters)
            .method(HttpRequest.Method.GET)
            .useCache(false)
            .build()

        return when (val result = httpClient.execute(httpRequest)) {
            is RequestState.Error -> {
                logger.e("Error: ${result.e}")
                Failed(result.e)
            }
            is RequestState.Success -> {
                logger.v("Success: ${result.value}")
                Success(result.value)
            }
        }
    }
}
