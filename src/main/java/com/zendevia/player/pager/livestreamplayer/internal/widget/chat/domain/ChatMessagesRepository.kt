package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

import kotlinx.coroutines.flow.Flow

/**
 * Source of chat, pin and chat-enabled streams plus message sending.
 */
internal interface ChatMessagesRepository {
    val chatMessagesFlow: Flow<*>
    val chatMessagesReset: Flow<*>
    val pinMessageFlow: Flow<*>
    val pinMessageReset: Flow<*>
    val chatEnabledFlow: Flow<*>
    suspend fun sendChatMessage(message: String): SendChatMessageResult
}
