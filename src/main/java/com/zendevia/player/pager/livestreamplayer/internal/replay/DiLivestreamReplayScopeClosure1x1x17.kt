/*
 * Supplies the ChatMessagesRepository interface with ChatMessagesRepositoryReplayImpl. That
 * implementation reads from the replay messages and actions repositories resolved from the
 * DiModule.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data.ChatMessagesRepositoryReplayImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository

internal class DiLivestreamReplayScopeClosure1x1x17(
    private val module: DiModule
) : (ParametersHolder) -> ChatMessagesRepository {

    /**
     * Anything asking for ChatMessagesRepository through this factory gets the replay variant. The
     * messages repository is resolved before the actions repository, but both are keyed only by
     * type, and named arguments tie each one to its parameter.
     */
    override fun invoke(it: ParametersHolder): ChatMessagesRepository =
        ChatMessagesRepositoryReplayImpl(
            messagesRepository = module.provide(
                key = createKey<LivestreamReplayMessagesRepository>(),
                parametersHolder = ParametersHolder(),
            ),
            actionsRepository = module.provide(
                key = createKey<LivestreamReplayActionsRepository>(),
                parametersHolder = ParametersHolder(),
            ),
        )
}
