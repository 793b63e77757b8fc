/*
 * Mirrors the repository's announcement text into a StateFlow of visibility and text, and emits
 * one-shot animation actions. A text change emits ResetAnimation. Once setPlaybackObservable
 * registers the listener, every player event emits PlayAnimation or PauseAnimation. The repository
 * collection runs in viewModelScope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class AnnouncementViewModel(
    announcementRepository: AnnouncementRepository,
) : ViewModel() {

    private val _uiStateFlow = MutableStateFlow(AnnouncementUiState())
    internal val uiStateFlow: StateFlow<AnnouncementUiState> get() = _uiStateFlow

    /**
     * With no replay, one extra slot and DROP_OLDEST, tryEmit never fails. A slow collector sees
     * only the newest pending action, and actions emitted while nothing collects are lost.
     */
    private val _uiActionFlow = MutableSharedFlow<AnnouncementUiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val uiActionFlow: Flow<AnnouncementUiAction> get() = _uiActionFlow

    private val playbackStateListener: StateListener = object : StateListener {
        override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
            // Only isPlaying decides the action, so repeated events re-emit the same one.
            val messageAnimationState = when (player.isPlaying) {
                true -> AnnouncementUiAction.PlayAnimation
                false -> AnnouncementUiAction.PauseAnimation
            }
            _uiActionFlow.tryEmit(messageAnimationState)
        }
    }

    init {
        announcementRepository.announcementTextFlow.onEach { text ->
            val isShowing = !text.isNullOrBlank()
            // Compared before the overwrite, which would make them equal. Null or blank text hides
            // the banner but is still stored, so "" to null counts as a change.
            val textWasChanged = uiStateFlow.value.text != text

            _uiStateFlow.value = _uiStateFlow.value.copy(isVisible = isShowing, text = text)

            if (textWasChanged) {
                _uiActionFlow.tryEmit(AnnouncementUiAction.ResetAnimation)
            }
        }.launchIn(viewModelScope)
    }

    fun setPlaybackObservable(playbackObservable: PlayerPlaybackObservable) {
        playbackObservable.addPlayerStateListener(playbackStateListener)
    }
}
