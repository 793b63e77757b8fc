/*
 * Picks the one action the player's close button performs: plain close, picture-in-picture, or
 * story block expand/collapse. The playing flag and the PiP-allowed flow are combined into a
 * State, which maps to a CloseUiState for rendering. onClicked reads the latest State and either
 * asks PipCommander to enter PiP or emits a CloseUiAction for the UI to handle. The host must
 * report playback through onPlayingStateChanged, because PiP is offered only while playing.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.widget.WidgetImage
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.player.PlayerError
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class CloseViewModel(
    storyBlockObservable: StoryBlockObservable,
    pipObservable: PipObservable,
    storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val pipCommander: PipCommander,
    private val logger: PlayerLogger,
    private val errorReporter: FwErrorReporter,
    icon: WidgetImage?
) : ViewModel() {

    /**
     * Starts false, so PiP is never offered until onPlayingStateChanged(true) arrives.
     */
    private val isPlayingFlow = MutableStateFlow(false)

    private val state = isPlayingFlow
        .combine(pipObservable.isPipAllowedStateFlow()) { isPlaying: Boolean, isPipAllowed: Boolean ->
            val isInStoryBlockFullscreen = storyBlockObservable.isStoryBlock && !storyBlockCompactStateProvider.isInCompactStoryBlockView
            val isInPip = isPipAllowed && isPlaying
            when {
                // Compact view takes priority over PiP: for example, compact, playing and PiP
                // allowed still gives StoryBlock(isExpanded = false).
                storyBlockCompactStateProvider.isInCompactStoryBlockView -> {
                    State.StoryBlock(isExpanded = false)
                }

                isInStoryBlockFullscreen && !isInPip -> {
                    State.StoryBlock(isExpanded = true)
                }

                // Fullscreen story block with PiP available resolves to PiP, the same result as
                // the plain isInPip branch below.
                isInStoryBlockFullscreen && isInPip -> {
                    State.PiP
                }

                isInPip -> {
                    State.PiP
                }

                else -> {
                    State.Close
                }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = State.Close
        )

    /**
     * The initial value equals State.Close.toCloseUiState(icon), so the UI shows the close button
     * before the first combine result.
     */
    val uiState = state
        .map { it.toCloseUiState(icon) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = CloseUiState(
                isCloseVisible = true,
                customCloseIcon = icon
            )
        )

    /**
     * Has no replay or buffer, so an action emitted while no collector is subscribed is dropped.
     */
    private val _uiActionFlow = MutableSharedFlow<CloseUiAction>()
    val uiActionFlow: SharedFlow<CloseUiAction> = _uiActionFlow

    /**
     * Failures are logged externally and reported as FailedToEnterPip; no UI action is emitted
     * either way.
     */
    private fun onPipClicked() {
        pipCommander.enterPip(
            onError = { error ->
                logger.e("Error entering PiP mode: $error", LogTarget.EXTERNAL)
                errorReporter.report(PlayerError.FailedToEnterPip)
            }
        )
    }

    private fun sendUiAction(action: CloseUiAction) {
        viewModelScope.launch {
            _uiActionFlow.emit(action)
        }
    }

    /**
     * Handles all types of clicks coming from the UI.
     */
    fun onClicked() {
        // Decides from the latest snapshot; for example, State.Close sends OnCloseClicked.
        val stateData = state.value
        val action = when (stateData) {
            State.Close -> {
                CloseUiAction.OnCloseClicked
            }

            State.PiP -> {
                onPipClicked()
                // Returns early so that no CloseUiAction is sent for a PiP click.
                return
            }

            is State.StoryBlock -> {
                // A collapsed story block click asks for fullscreen, while an expanded one closes.
                if (!stateData.isExpanded) {
                    CloseUiAction.OnFullscreenClicked
                } else {
                    CloseUiAction.OnCloseClicked
                }
            }
        }
        sendUiAction(action)
    }

    fun onPlayingStateChanged(isPlaying: Boolean) {
        isPlayingFlow.value = isPlaying
    }

    sealed interface State {
        /**
         * Each state sets one visibility flag and leaves the others to CloseUiState's defaults;
         * the custom icon is passed through unchanged.
         */
        fun toCloseUiState(icon: WidgetImage?): CloseUiState {
            return when (this) {
                Close -> {
                    CloseUiState(
                        isCloseVisible = true,
                        customCloseIcon = icon
                    )
                }

                is StoryBlock -> {
                    CloseUiState(
                        isStoryBlockCollapseVisible = this.isExpanded,
                        isStoryBlockExpandVisible = !this.isExpanded,
                        customCloseIcon = icon
                    )
                }

                PiP -> {
                    CloseUiState(
                        isPipVisible = true,
                        customCloseIcon = icon
                    )
                }
            }
        }

        object Close : State

        object PiP : State

        data class StoryBlock(val isExpanded: Boolean) : State
    }
}
