/*
 * Builds the streamer data source, whose only dependency is the ChatContext resolved from the
 * module under the empty qualifier.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.streamer.StreamerDataSourceImpl
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x15(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamStreamerDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamStreamerDataSource {
        val supportedEvents = StreamerDataSourceImpl.SUPPORTED_EVENTS
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        // Through the 1x2 closure, this ChatContext is the ChannelMessageObservable built for this
        // feed element.
        return StreamerDataSourceImpl(messageObservable = chatContext)
    }
}
