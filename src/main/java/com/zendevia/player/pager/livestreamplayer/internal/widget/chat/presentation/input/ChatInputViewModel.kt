/*
 * Holds the livestream chat input state: two coroutines started at construction copy the saved
 * username and the chat-enabled flag into one ChatInputUiState. Send requests go to the chat
 * repository, and each failure becomes either a one-off action or a log line. The UI renders
 * uiState and reacts to actionFlow. All work runs in viewModelScope, so it stops when the
 * ViewModel is cleared.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ChatInputViewModel(
    private val usernameRepository: UsernameRepository,
    private val chatMessagesRepository: ChatMessagesRepository,
    private val logger: LivestreamLogger
) : ViewModel() {
    /**
     * Kept apart from uiState so a transient error is not stored as part of the rendered state.
     */
    private val _actionFlow = SingleEventFlow<Action>()
    private val _uiState = MutableStateFlow(ChatInputUiState())

    val actionFlow: SharedFlow<Action> = _actionFlow
    val uiState: StateFlow<ChatInputUiState> = _uiState

    init {
        viewModelScope.launch {
            // update swaps the copy in atomically, so this collector and the chat-enabled one
            // change different fields without losing each other's writes.
            usernameRepository.usernameStateFlow.collectLatest { savedUsername ->
                _uiState.update { it.copy(username = savedUsername) }
            }
        }
        viewModelScope.launch {
            chatMessagesRepository.chatEnabledFlow.collectLatest { chatEnabled ->
                _uiState.update { it.copy(isVisible = chatEnabled) }
            }
        }
    }

    fun onSendClicked(message: String) {
        viewModelScope.launch {
            when (val status = chatMessagesRepository.sendChatMessage(message)) {
                SendChatMessageResult.Success -> {
                    // Nothing to do
                }

                is SendChatMessageResult.Failed.EmptyChatMessageError -> {
                    // tryEmit does not suspend, and its Boolean result is ignored here.
                    _actionFlow.tryEmit(Action.ShowEmptyMessageError)
                }

                // Connection failures are only logged, and no action reaches the UI.
                SendChatMessageResult.Failed.ConnectionError -> {
                    logger.e("Error sending chat message")
                }
            }
        }
    }

    sealed interface Action {
        object ShowEmptyMessageError : Action
    }
}
