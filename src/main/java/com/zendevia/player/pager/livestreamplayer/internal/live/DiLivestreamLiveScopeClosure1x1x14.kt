/*
 * Creates the live chat messages repository. Each invocation resolves two data sources through the
 * module, one for chat and one for pinned messages, and passes both to a new
 * ChatMessagesRepositoryLiveImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data.ChatMessagesRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository

/**
 * Both dependencies come from the same module, and each lookup is made only when invoke runs.
 */
internal class DiLivestreamLiveScopeClosure1x1x14(
    private val module: DiModule,
) : (ParametersHolder) -> ChatMessagesRepository {
    override fun invoke(it: ParametersHolder): ChatMessagesRepository {
        // The order of the arguments must match the constructor: the chat data source comes first,
        // then the pin message data source. The caller's parameters are not forwarded to either
        // lookup.
        return ChatMessagesRepositoryLiveImpl(
            module.provide(createKey("", LivestreamChatDataSource::class.java), ParametersHolder()),
            module.provide(createKey("", LivestreamPinMessageDataSource::class.java), ParametersHolder())
        )
    }
}
