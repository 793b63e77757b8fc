/*
 * Keeps the state of a username-change dialog in one StateFlow, fed by two collectors started in
 * init (the repository's username and picture-in-picture mode) and by the view's click and text
 * callbacks. Every write goes through update with copy, so each writer changes only its own fields
 * and keeps the rest. Saving runs the use case in viewModelScope and turns its result into state.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.usecase.UpdateUsernameUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class UpdateUsernameViewModel(
    private val usernameRepository: UsernameRepository,
    private val updateUsernameUseCase: UpdateUsernameUseCase,
    private val pipObservable: PipObservable
) : ViewModel() {

    private val _uiStatesFlow = MutableStateFlow(UiState())
    /**
     * Same flow typed as StateFlow, so only this class writes to it.
     */
    val uiStatesFlow: StateFlow<UiState> get() = _uiStatesFlow

    init {
        viewModelScope.launch {
            // Each emission replaces only currentUsername and leaves visibility, error and save
            // state as they are.
            usernameRepository.usernameStateFlow.collect { username ->
                _uiStatesFlow.update {
                    it.copy(
                        dialogState = it.dialogState.copy(
                            currentUsername = username
                        )
                    )
                }
            }
        }

        // Hide the dialog whenever the player enters picture-in-picture mode
        viewModelScope.launch {
            // Only true acts: leaving picture-in-picture does not reopen the dialog.
            pipObservable.isInPipModeStateFlow().collect { isInPipMode ->
                if (isInPipMode) {
                    _uiStatesFlow.update {
                        it.copy(
                            dialogState = it.dialogState.copy(
                                isVisible = false
                            )
                        )
                    }
                }
            }
        }
    }

    fun onUpdateClicked() {
        // Clears any server error from an earlier failed save, so a reopened dialog starts clean.
        _uiStatesFlow.update {
            it.copy(
                dialogState = it.dialogState.copy(
                    isVisible = true,
                    errorMessage = null
                )
            )
        }
    }

    fun onDialogCancelClicked() {
        _uiStatesFlow.update {
            it.copy(
                dialogState = it.dialogState.copy(
                    isVisible = false,
                )
            )
        }
    }

    fun onDialogSaveClicked(newUsername: String) {
        viewModelScope.launch {
            // The use case decides the outcome, and a blank name reaching it throws through
            // error(), so this depends on the view honouring isSaveEnabled.
            when (val result = updateUsernameUseCase(newUsername)) {
                // Success also hides the update entry point, and nothing in this class sets
                // isUpdateVisible back to true.
                UpdateUsernameUseCase.Result.Success -> _uiStatesFlow.update {
                    it.copy(
                        isUpdateVisible = false,
                        dialogState = it.dialogState.copy(isVisible = false)
                    )
                }

                is UpdateUsernameUseCase.Result.Failed.ServerError -> _uiStatesFlow.update {
                    // The dialog stays open and shows the server's message, so the user can retry.
                    it.copy(
                        dialogState = it.dialogState.copy(
                            errorMessage = result.errorMessage
                        )
                    )
                }

                is UpdateUsernameUseCase.Result.Failed.EmptyUsernameError -> error(
                    "Empty username should not happen, cause the save button will remain disabled if input is blank"
                )
            }
        }
    }

    fun onUsernameTextChanged(input: String) {
        _uiStatesFlow.update {
            // Whitespace-only input such as "  " gives false, while " a" gives true.
            it.copy(
                dialogState = it.dialogState.copy(
                    isSaveEnabled = input.isNotBlank()
                )
            )
        }
    }

    /**
     * Defaults show the update entry with the dialog hidden, no known username, save disabled and
     * no error.
     */
    internal data class UiState(
        val isUpdateVisible: Boolean = true,
        val dialogState: DialogState = DialogState()
    ) {
        internal data class DialogState(
            val isVisible: Boolean = false,
            val currentUsername: String? = null,
            val isSaveEnabled: Boolean = false,
            val errorMessage: String? = null
        )
    }
}
