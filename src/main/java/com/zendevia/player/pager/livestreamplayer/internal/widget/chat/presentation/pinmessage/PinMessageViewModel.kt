/*
 * Builds the state of the pinned chat message view from the chat repository and switches it
 * between collapsed and expanded. Three collectors started in init write into one state flow: one
 * for whether chat is enabled, and two for pin and pin-reset events. Each write goes through
 * update and copies the current visibility, so none of them overwrites the others' fields.
 * Toggling reads the current state, writes the new state and also sends the action as a one-shot
 * event to the view.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PinMessageViewModel(
    chatMessagesRepository: ChatMessagesRepository
) : ViewModel() {

    /**
     * The view starts unpinned until the repository emits.
     */
    private val _uiStatesFlow = MutableStateFlow(UiState.unpinned())
    val uiStatesFlow: StateFlow<UiState> = _uiStatesFlow

    private val _uiActionsFlow: MutableSharedFlow<UiAction> = SingleEventFlow()
    val uiActionsFlow: SharedFlow<UiAction> = _uiActionsFlow

    init {
        viewModelScope.launch {
            // Only visibility changes here, so a pinned message and its expansion survive chat
            // being turned off and on.
            chatMessagesRepository.chatEnabledFlow.collectLatest { isVisible ->
                _uiStatesFlow.update {
                    it.copy(isVisible = isVisible)
                }
            }
        }

        chatMessagesRepository.pinMessageFlow.onEach { message ->
            updatePinnedMessageUiState(message)
        }.launchIn(viewModelScope)

        // Reset events take the same path as normal pin events, so a reset Pinned also comes back
        // collapsed.
        observePinMessageReset(chatMessagesRepository.pinMessageReset)
    }

    private fun observePinMessageReset(pinMessageFlow: Flow<PinMessage>) {
        viewModelScope.launch {
            pinMessageFlow.collect { message ->
                updatePinnedMessageUiState(message)
            }
        }
    }

    private fun sendUiAction(action: UiAction) {
        viewModelScope.launch {
            when (action) {
                UiAction.Collapse -> _uiStatesFlow.update {
                    // Rebuilds the state from the current pinned message and keeps the current
                    // visibility.
                    UiState.collapsed(it.isVisible, getPinnedMessageUiState().message!!)
                }

                UiAction.Expand -> _uiStatesFlow.update {
                    UiState.expanded(it.isVisible, getPinnedMessageUiState().message!!)
                }
            }
        }

        // Sent in its own coroutine as a one-shot action, in addition to the state change above.
        viewModelScope.launch {
            _uiActionsFlow.emit(action)
        }
    }

    private fun updatePinnedMessageUiState(message: PinMessage) {
        when (message) {
            is PinMessage.Pinned -> _uiStatesFlow.update {
                // Each new pinned message starts collapsed, even when the previous one was
                // expanded.
                UiState.collapsed(isVisible = it.isVisible, message = message.message)
            }

            PinMessage.Unpinned -> _uiStatesFlow.update {
                UiState.unpinned(isVisible = it.isVisible)
            }
        }
    }

    fun getPinnedMessageUiState(): UiState = uiStatesFlow.value

    fun toggleViewExpansion() {
        getPinnedMessageUiState().also {
            // For example, an expanded state leads to Collapse, and a collapsed state leads to
            // Expand.
            if (it.isExpanded) {
                sendUiAction(UiAction.Collapse)
            } else {
                sendUiAction(UiAction.Expand)
            }
        }
    }
}
