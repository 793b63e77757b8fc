/*
 * Keeps a play button's state in a mutable state flow and exposes it both raw and mapped into UI
 * state, using the play and pause icons given at construction. Each event method copies the
 * current state and replaces only its own fields, and the mapped flow picks up every change.
 */
package com.zendevia.player.common.widget.playpause

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.widget.WidgetImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class PlayButtonViewModel(
    isPlayButtonVisible: Boolean,
    playIcon: WidgetImage?,
    pauseIcon: WidgetImage?,
) : ViewModel() {
    /**
     * Starts as playing, unfrozen and with talkback off until the first event arrives.
     */
    private val _playButtonState = MutableStateFlow(
        PlayButtonState(
            isPlayButtonVisible = isPlayButtonVisible,
            isPlaying = true,
            isFrozen = false,
            isTalkbackOn = false,
        ),
    )
    val playButtonState: StateFlow<PlayButtonState>
        get() = _playButtonState

    val playButtonUiState: StateFlow<PlayButtonUiState> = _playButtonState.map {
        it.toPlayUiState(
            playIcon = playIcon,
            pauseIcon = pauseIcon,
        )
    }.stateIn(
        viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = _playButtonState.value.toPlayUiState(
            playIcon = playIcon,
            pauseIcon = pauseIcon,
        ),
    )

    fun onPlayEvent(isPlaying: Boolean, inTalkbackMode: Boolean) {
        _playButtonState.value = _playButtonState.value.copy(isPlaying = isPlaying, isTalkbackOn = inTalkbackMode)
    }

    fun onFreeze(isFreeze: Boolean) {
        _playButtonState.value = _playButtonState.value.copy(isFrozen = isFreeze)
    }

    fun onTalkbackMode(inTalkbackMode: Boolean) {
        _playButtonState.value = _playButtonState.value.copy(isTalkbackOn = inTalkbackMode)
    }
}
