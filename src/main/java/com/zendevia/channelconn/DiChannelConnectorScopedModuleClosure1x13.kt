/*
 * Builds the question data source. It reads messages through the ChatContext and works with
 * livestream entities through the LivestreamEntityHandler, both resolved from the module.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.entity.LivestreamEntityHandler
import com.zendevia.channelconn.internal.question.InternalQuestionDataSource
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x13(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamQuestionDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamQuestionDataSource {
        val supportedEvents = InternalQuestionDataSource.replyEvents
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        // The handler is itself built by the 1x11 closure over the same ChatContext binding. This
        // data source therefore depends on ChatContext directly and also through the handler.
        val entityHandler: LivestreamEntityHandler =
            module.provide(createKey("", LivestreamEntityHandler::class.java), ParametersHolder())
        return InternalQuestionDataSource(
            messageObservable = chatContext,
            livestreamEntityDataSource = entityHandler,
        )
    }
}
