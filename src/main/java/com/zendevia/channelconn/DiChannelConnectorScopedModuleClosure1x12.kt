/*
 * Builds the poll data source on top of two bindings: the ChatContext for incoming messages and
 * the LivestreamEntityHandler from the 1x11 closure.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.entity.LivestreamEntityHandler
import com.zendevia.channelconn.internal.poll.PollDataSourceImpl
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x12(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamPollDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamPollDataSource {
        // Both dependencies are resolved inline in the constructor call, ChatContext first.
        return PollDataSourceImpl(
            messageObservable = module.provide(createKey("", ChatContext::class.java), ParametersHolder()),
            livestreamEntityDataSource = module.provide(createKey("", LivestreamEntityHandler::class.java), ParametersHolder()),
        )
    }
}
