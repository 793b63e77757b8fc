/*
 * Factory that builds a RemoteConfigFetcher from the module's Authenticator, HttpClient and
 * TrackingLogWriter.
 */
package com.zendevia.datatracking

import com.zendevia.authentication.Authenticator
import com.zendevia.datatracking.internal.config.remote.RemoteConfigFetcher
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.http.HttpClient

internal class DiDataTrackingServiceModuleClosure1x6(private val thisModule: DiModule) : (ParametersHolder) -> RemoteConfigFetcher {
    /**
     * These three values are resolved on each invoke, each with its own empty ParametersHolder,
     * and the caller's holder goes unused. Keep the argument order aligned with the
     * RemoteConfigFetcher constructor.
     */
    override fun invoke(it: ParametersHolder) = RemoteConfigFetcher(
        thisModule.provide(createKey("", Authenticator::class.java), ParametersHolder()),
        thisModule.provide(createKey("", HttpClient::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TrackingLogWriter::class.java), ParametersHolder()),
    )
}
