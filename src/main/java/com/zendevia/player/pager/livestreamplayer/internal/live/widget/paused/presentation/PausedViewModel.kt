/*
 * Turns the repository's paused-status boolean events into UI state that says whether the paused
 * indicator is visible. Both stages start lazily. Until the first event, both stages report the
 * not-paused state.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.domain.PausedRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class PausedViewModel(pausedRepository: PausedRepository) : ViewModel() {

    /**
     * Collection starts with the first subscriber and then runs for the life of viewModelScope.
     * True maps to Paused and false maps to UnPaused.
     */
    private val state: StateFlow<State> = pausedRepository.isPausedStatusEventFlow()
        .map {
            if (it) State.Paused else State.UnPaused
        }.stateIn(viewModelScope, SharingStarted.Lazily, State.UnPaused)

    /**
     * Before state emits, subscribers get PausedUiState() with its default fields.
     */
    internal val uiState: StateFlow<PausedUiState> = state
        .map(State::toPausedUiState)
        .stateIn(viewModelScope, SharingStarted.Lazily, PausedUiState())

    sealed interface State {
        object Paused : State
        object UnPaused : State

        fun toPausedUiState(): PausedUiState = when (this) {
            Paused -> PausedUiState(isPausedVisible = true)
            UnPaused -> PausedUiState(isPausedVisible = false)
        }
    }
}
