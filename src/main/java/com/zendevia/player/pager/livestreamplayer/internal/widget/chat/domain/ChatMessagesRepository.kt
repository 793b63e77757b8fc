/*
 * Contract a chat widget reads from: streams of new messages, full-list resets, pin changes and
 * chat enablement, plus a suspending send.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

import kotlinx.coroutines.flow.Flow

internal interface ChatMessagesRepository {
    val chatMessagesFlow: Flow<ChatMessage>
    val chatMessagesReset: Flow<List<ChatMessage>>
    val pinMessageFlow: Flow<PinMessage>
    val pinMessageReset: Flow<PinMessage>
    val chatEnabledFlow: Flow<Boolean>
    suspend fun sendChatMessage(message: String): SendChatMessageResult
}
