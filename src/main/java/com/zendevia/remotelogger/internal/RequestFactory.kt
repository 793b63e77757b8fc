package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object RequestFactory {

    // A failed log or QoS task is dropped: the supervisor keeps later launches running, and the
    // handler keeps the failure from reaching the thread's uncaught-exception handler.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })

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
