/*
 * Builds the heart data source. It resolves ChatContext and EntityContext from the module and
 * passes them in as the message observable and the message sender.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.EntityContext
import com.zendevia.channelconn.internal.heart.HeartDataSourceImpl
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x10(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamHeartDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamHeartDataSource {
        val supportedEvents = HeartDataSourceImpl.supportedTypes
        // The 1x2 and 1x3 closures resolve both contexts from the ChannelMessageObservable binding
        // under the empty qualifier. Receiving and sending therefore both go through that channel
        // object.
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        val entityContext: EntityContext =
            module.provide(createKey("", EntityContext::class.java), ParametersHolder())
        return HeartDataSourceImpl(
            messageObservable = chatContext,
            messageSender = entityContext,
        )
    }
}
