/*
 * Factory that builds an EventSender from the module's HttpClient, TrackingLogWriter,
 * Authenticator and TrackingFilter.
 */
package com.zendevia.datatracking

import com.zendevia.authentication.Authenticator
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.datatracking.internal.sender.EventSender
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.http.HttpClient
import com.zendevia.tracking.filter.TrackingFilter

internal class DiDataTrackingServiceModuleClosure1x3(private val thisModule: DiModule) : (ParametersHolder) -> EventSender {
    /**
     * HttpClient and TrackingLogWriter are also resolved by other factories in this package, such
     * as the RemoteConfigFetcher one; argument order must follow the EventSender constructor.
     */
    override fun invoke(it: ParametersHolder) = EventSender(
        thisModule.provide(createKey("", HttpClient::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TrackingLogWriter::class.java), ParametersHolder()),
        thisModule.provide(createKey("", Authenticator::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TrackingFilter::class.java), ParametersHolder()),
    )
}
