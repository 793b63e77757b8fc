package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object RequestFactory {

    val scope = CoroutineScope(Dispatchers.IO)

    suspend fun buildRequest(
        authenticator: Authenticator,
        pixelBaseUrl: String,
        path: String,
        queryParameters: Map<String, String>
    ): HttpRequest {
        // Plain concatenation, so pixelBaseUrl must end with a slash. The token is refreshed on
        // every request.
        return HttpRequest.Builder("")
            .fullUrl(pixelBaseUrl + "dx/" + path)
            .queryParameters(queryParameters)
            .headers(authenticator.getRefreshedToken().buildHeaders())
            .method(HttpRequest.Method.GET)
            .build()
    }
}
