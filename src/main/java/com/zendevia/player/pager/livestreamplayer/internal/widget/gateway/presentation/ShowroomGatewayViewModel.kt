/*
 * Drives a password gate for one showroom id within one embed instance and exposes its state as a
 * StateFlow. The starting state is read from the repository and the PiP observer at construction.
 * Two viewModelScope coroutines then keep it current: one watches the repository's unlocked ids,
 * the other watches PiP mode. Entering a password moves the state through Checking to Unlocked or
 * an error. No path here leaves Unlocked.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.domain.ShowroomGatewayRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.domain.model.ShowroomGatewayUnlockResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ShowroomGatewayViewModel(
    private val embedInstanceId: String,
    private val id: String,
    private val repository: ShowroomGatewayRepository,
    private val pipObservable: PipObservable,
) : ViewModel() {

    sealed interface UiState {
        object Checking : UiState

        data class Locked(val isPip: Boolean) : UiState

        /**
         * wasUnlockedBefore is true when the id was unlocked at start or through the repository's
         * id set, and false only after onEnterClicked succeeds.
         */
        data class Unlocked(val wasUnlockedBefore: Boolean) : UiState

        sealed interface Error : UiState {
            object WrongPassword : Error

            object UnknownError : Error
        }
    }

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(
        value = if (repository.isUnlocked(id)) {
            UiState.Unlocked(wasUnlockedBefore = true)
        } else {
            UiState.Locked(isPip = pipObservable.isInPipMode(embedInstanceId))
        },
    )

    val uiState: StateFlow<UiState> by this::_uiState

    init {
        viewModelScope.launch {
            // This can only move the state to Unlocked: if the id later leaves the set, the gate
            // does not lock again.
            repository.unlockedIdsStateFlow.collectLatest { ids ->
                if (ids.contains(id)) {
                    _uiState.value = UiState.Unlocked(wasUnlockedBefore = true)
                }
            }
        }

        viewModelScope.launch {
            pipObservable.isInPipModeStateFlow().collectLatest { isInPipMode ->
                // Only react to PiP changes of this embed instance
                if (pipObservable.embedInstanceId != embedInstanceId) {
                    return@collectLatest
                }

                // Every state except Unlocked becomes Locked with the new PiP flag. This includes
                // Checking and both errors, so a PiP change clears a shown error.
                _uiState.update { oldValue ->
                    when (oldValue) {
                        is UiState.Locked,
                        UiState.Error.WrongPassword,
                        UiState.Error.UnknownError,
                        UiState.Checking,
                        -> UiState.Locked(isPip = isInPipMode)

                        is UiState.Unlocked -> oldValue
                    }
                }
            }
        }
    }

    fun onEnterClicked(password: String) {
        // An empty password is reported as WrongPassword without calling the repository.
        if (!validatePassword(password)) {
            _uiState.value = UiState.Error.WrongPassword

            return
        }

        _uiState.value = UiState.Checking

        viewModelScope.launch {
            // Each unlock result maps to one state, so Checking is always replaced unless a PiP
            // change replaced it first.
            _uiState.value = when (repository.unlockGateway(id = id, password = password)) {
                ShowroomGatewayUnlockResult.Unlocked -> UiState.Unlocked(wasUnlockedBefore = false)
                ShowroomGatewayUnlockResult.Error.WrongPassword -> UiState.Error.WrongPassword
                is ShowroomGatewayUnlockResult.Error.UnknownError -> UiState.Error.UnknownError
            }
        }
    }

    private fun validatePassword(password: String): Boolean {
        return password.isNotEmpty()
    }
}
