/*
 * Tracks whether the emoji panel is open and sends emoji chat messages through the repository. A
 * private two-value state flow is mapped to the UI state and collected eagerly in the view model
 * scope, so every change reaches uiState. Toggling, hiding and sending each change the state
 * atomically through update. A send goes ahead only if the panel was open; it closes the panel,
 * and any failure is only logged.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class EmojisViewModel(
    private val chatMessagesRepository: ChatMessagesRepository,
    private val logger: LivestreamLogger
) : ViewModel() {

    /**
     * Starts closed, the same value onInitialized resets it to.
     */
    private val state: MutableStateFlow<State> = MutableStateFlow(State.InActive)

    /**
     * Collectors see the default EmojisUiState() until the first mapped value arrives.
     */
    val uiState: StateFlow<EmojisUiState> =
        state.map(State::toEmojisUiState).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            EmojisUiState()
        )

    fun onInitialized() {
        state.value = State.InActive
    }

    fun onToggleVisibility() {
        state.update { currentState ->
            when (currentState) {
                State.Active -> State.InActive
                State.InActive -> State.Active
            }
        }
    }

    fun onSendClicked(message: String) {
        // Sending is only possible while the emoji panel is open; it closes the panel.
        state.update { currentState ->
            when (currentState) {
                State.Active -> State.InActive
                // This non-local return leaves onSendClicked from inside the update lambda, so
                // nothing is sent while the panel is closed.
                State.InActive -> return
            }
        }
        // The panel is already closed before the result is known, and a failed send does not
        // reopen it.
        viewModelScope.launch {
            chatMessagesRepository.sendChatMessage(message).let { result ->
                when (result) {
                    SendChatMessageResult.Success -> Unit
                    is SendChatMessageResult.Failed.EmptyChatMessageError -> {
                        logger.e(
                            "Error sending emoji message: " +
                                "EmptyChatMessageError!"
                        )
                    }
                    SendChatMessageResult.Failed.ConnectionError -> {
                        logger.w(
                            "Error sending emoji message: " +
                                "ConnectionError"
                        )
                    }
                }
            }
        }
    }

    fun onHide() {
        state.update { currentState ->
            when (currentState) {
                State.Active -> {
                    State.InActive
                }
                // Returning the same object emits nothing new, since the state flow skips equal
                // values.
                State.InActive -> currentState
            }
        }
    }

    sealed interface State {

        object Active : State

        object InActive : State

        /**
         * Only Active maps to visible.
         */
        fun toEmojisUiState(): EmojisUiState {
            return EmojisUiState(
                isVisible = this == Active
            )
        }
    }
}
