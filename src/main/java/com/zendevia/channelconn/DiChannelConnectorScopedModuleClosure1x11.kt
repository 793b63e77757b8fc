/*
 * Builds the LivestreamEntityHandler, which reads through the ChatContext binding and sends
 * through the EntityContext binding from the module.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.EntityContext
import com.zendevia.channelconn.internal.entity.LivestreamEntityHandler
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x11(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamEntityHandler {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamEntityHandler {
        val supportedEvents = LivestreamEntityHandler.highlightEventTypes
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        val entityContext: EntityContext =
            module.provide(createKey("", EntityContext::class.java), ParametersHolder())
        // The cast throws ClassCastException if ChatContext resolves to anything other than a
        // ChannelMessageObservable. The 1x2 closure returns exactly that type.
        return LivestreamEntityHandler(
            messageObservable = chatContext as ChannelMessageObservable,
            messageSender = entityContext,
        )
    }
}
