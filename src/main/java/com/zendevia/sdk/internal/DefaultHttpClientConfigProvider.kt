package com.zendevia.sdk.internal

import com.zendevia.network.http.HttpClientConfigProvider
import com.zendevia.network.http.HttpClientLogger

/**
 * Internal Default implementation of [HttpClientConfigProvider]
 * To keep internal components mapped with public interface.
 */
internal data class DefaultHttpClientConfigProvider(
    override val baseUrl: String
) : HttpClientConfigProvider {

    val clientExtras: HttpClientLogWriter = HttpClientLogWriter()
    /**
     * Passes this to the logger during construction, so clientExtras must be declared above it or
     * the logger would see it uninitialised.
     */
    override val logger: HttpClientLogger = DefaultHttpClientLogger(this)
}
