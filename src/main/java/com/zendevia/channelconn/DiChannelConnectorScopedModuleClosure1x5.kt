/*
 * Builds the status data source, whose only dependency is the ChatContext resolved from the module
 * under the empty qualifier.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.status.StatusDataSourceImpl
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x5(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamStatusDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamStatusDataSource {
        val supportedEvents = StatusDataSourceImpl.SUPPORTED_EVENTS
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        // Through the 1x2 closure, status events come from the ChannelMessageObservable built for
        // this feed element.
        return StatusDataSourceImpl(messageObservable = chatContext)
    }
}
