/*
 * Builds the public HttpClient from a config provider, so the internal DefaultHttpClient is never
 * constructed directly.
 */
package com.zendevia.network.http

import com.zendevia.network.http.internal.DefaultHttpClient

object HttpClientFactory {

    fun create(
        configProvider: HttpClientConfigProvider
    ): HttpClient {
        return DefaultHttpClient(
            configProvider = configProvider
        )
    }
}
