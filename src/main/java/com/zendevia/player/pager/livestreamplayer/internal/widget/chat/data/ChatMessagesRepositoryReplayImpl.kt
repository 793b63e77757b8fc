/*
 * Turns the replay message and action streams into the chat repository contract for replay
 * playback. Chat messages come from the new-message events of the replay messages flow, each
 * converted by mapToChatMessage, while the reset events of that flow feed chatMessagesReset. Pin
 * state comes from the replay actions flow, split the same way into new and reset events. Chat
 * always reports enabled, and sending throws.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * Implementation of [ChatMessagesRepository] for replay mode. No message can be sent while in replay
 * mode.
 */
internal class ChatMessagesRepositoryReplayImpl(
    messagesRepository: LivestreamReplayMessagesRepository,
    actionsRepository: LivestreamReplayActionsRepository
) : ChatMessagesRepository {

    /**
     * Only NewEvent items pass this filter, while chatMessagesReset takes the ResetEvent items, so
     * one upstream flow drives both properties.
     */
    override val chatMessagesFlow: Flow<ChatMessage> = messagesRepository.messagesFlow
        .filterIsInstance<ReplayEvent.NewEvent<LivestreamChatMessage>>()
        .map { it.data.mapToChatMessage() }

    /**
     * This repository is passed while its properties are still being initialized, so fields
     * declared after this line are not yet set at that moment.
     */
    override val chatMessagesReset: Flow<List<ChatMessage>> = ChatMessagesRepositoryReplayImplSpecialInlinedMapClosure2(
        messagesRepository.messagesFlow.filterIsInstance<ReplayEvent.ResetEvent<LivestreamChatMessage>>(),
        this
    )

    /**
     * No reference to this state flow is kept, so it holds true for the whole life of the
     * repository.
     */
    override val chatEnabledFlow: Flow<Boolean> = MutableStateFlow(true)

    /**
     * Only NewEvent actions are passed in, and mapToPinMessage yields null for action kinds that
     * neither pin nor unpin.
     */
    override val pinMessageFlow: Flow<PinMessage> = ChatMessagesRepositoryReplayImplSpecialInlinedMapNotNullClosure(
        actionsRepository.actionsFlow.filterIsInstance<ReplayEvent.NewEvent<LivestreamReplayAction>>(),
        this
    )

    override val pinMessageReset: Flow<PinMessage> = ChatMessagesRepositoryReplayImplSpecialInlinedMapClosure3(
        actionsRepository.actionsFlow.filterIsInstance<ReplayEvent.ResetEvent<LivestreamReplayAction>>(),
        this
    )

    /**
     * error throws IllegalStateException, so this never returns a result and callers must not send
     * during replay.
     */
    override suspend fun sendChatMessage(message: String): SendChatMessageResult {
        error("Cannot send message on replay!")
    }

    /**
     * Only userType is converted, through ChatUserType.from; id, elapsedTime, username and text
     * are passed on in constructor order.
     */
    internal fun LivestreamChatMessage.mapToChatMessage(): ChatMessage =
        ChatMessage(id, elapsedTime, username, ChatUserType.from(userType), text)

    /** Returns null for actions that neither pin nor unpin a message. */
    internal fun LivestreamReplayAction.mapToPinMessage(): PinMessage? {
        // A pin carries the message text, but an unpin carries no text at all.
        return when(this) {
            is LivestreamReplayAction.PinMessage -> PinMessage.Pinned(messageText)
            is LivestreamReplayAction.UnpinMessage -> PinMessage.Unpinned
            else -> null
        }
    }

}
