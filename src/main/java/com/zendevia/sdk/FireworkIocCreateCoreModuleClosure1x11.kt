/*
 * Creates the core module's HttpClient from a DefaultHttpClientConfigProvider built on the baseUrl
 * captured at construction.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpClientFactory
import com.zendevia.sdk.internal.DefaultHttpClientConfigProvider

internal class FireworkIocCreateCoreModuleClosure1x11(private val baseUrl: String) : (ParametersHolder) -> HttpClient {
    override fun invoke(it: ParametersHolder): HttpClient {
        // A new provider and client are made on each invoke; the ParametersHolder is unused.
        val provider = DefaultHttpClientConfigProvider(baseUrl)
        return HttpClientFactory.create(provider)
    }
}
