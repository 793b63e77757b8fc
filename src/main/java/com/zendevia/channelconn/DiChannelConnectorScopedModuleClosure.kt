/*
 * Registers the full connector's bindings into a DiModule, each under its interface type with an
 * empty qualifier and through singleProvide. Most bindings are built by a separate
 * DiChannelConnectorScopedModuleClosure1xN factory that receives the module so it can resolve its
 * own dependencies. The chat and pin-message sources instead use inline lambdas that pull their
 * constructor arguments from the same module. This object is handed to module(...) in DiKt to
 * build channelConnectorScopedModule.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.EntityContext
import com.zendevia.channelconn.internal.chat.ChatDataSourceImpl
import com.zendevia.channelconn.internal.entity.LivestreamEntityHandler
import com.zendevia.channelconn.internal.pinmessage.PinMessageDataSourceImpl
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.di.module.DiModule

/**
 * Implementing (DiModule) -> Unit lets this singleton be passed straight to module(...), which
 * supplies the DiModule to fill.
 */
internal object DiChannelConnectorScopedModuleClosure : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        // Each factory captures the module, so its dependencies are looked up when the binding is
        // built rather than while invoke runs.
        module.singleProvide(ChannelMessageObservable::class.java, "", DiChannelConnectorScopedModuleClosure1x1(module))
        module.singleProvide(ChatContext::class.java, "", DiChannelConnectorScopedModuleClosure1x2(module))
        module.singleProvide(EntityContext::class.java, "", DiChannelConnectorScopedModuleClosure1x3(module))
        module.singleProvide(
            LivestreamWebSocketController::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x4(module),
        )
        module.singleProvide(
            LivestreamStatusDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x5(module),
        )
        module.singleProvide(
            LivestreamViewerCountDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x6(module),
        )
        module.singleProvide(
            LivestreamUsernameDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x7(module),
        )
        // Both provide() calls sit inside the lambda, so they run only when the chat source is
        // requested; their types are inferred from the ChatDataSourceImpl constructor parameters.
        module.singleProvide(LivestreamChatDataSource::class.java, "") {
            ChatDataSourceImpl(module.provide(), module.provide())
        }
        // The single dependency is inferred from the PinMessageDataSourceImpl constructor, and it
        // is resolved lazily like the chat source's.
        module.singleProvide(LivestreamPinMessageDataSource::class.java, "") {
            PinMessageDataSourceImpl(module.provide())
        }
        module.singleProvide(
            LivestreamHeartDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x10(module),
        )
        module.singleProvide(
            LivestreamEntityHandler::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x11(module),
        )
        module.singleProvide(
            LivestreamPollDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x12(module),
        )
        module.singleProvide(
            LivestreamQuestionDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x13(module),
        )
        module.singleProvide(
            LivestreamProductDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x14(module),
        )
        module.singleProvide(
            LivestreamStreamerDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x15(module),
        )
        module.singleProvide(
            LivestreamAnnouncementDataSource::class.java,
            "",
            DiChannelConnectorScopedModuleClosure1x16(module),
        )
    }
}
