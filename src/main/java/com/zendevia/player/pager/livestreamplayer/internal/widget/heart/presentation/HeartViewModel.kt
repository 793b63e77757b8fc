/*
 * Relays heart counts to the UI: each value from the repository's heartFlow is forwarded into a
 * SingleEventFlow exposed as heartsFlow, and a click pushes a count of 1 into the same flow before
 * the send use case runs in viewModelScope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class HeartViewModel(
    heartRepository: HeartRepository,
    private val sendHeartUseCase: SendHeartUseCase
) : ViewModel() {

    private val _heartsFlow = SingleEventFlow<Int>()

    init {
        heartRepository.heartFlow
            .onEach { _heartsFlow.tryEmit(it) }
            .launchIn(viewModelScope)
    }

    internal val heartsFlow: SharedFlow<Int> = _heartsFlow

    fun onHeartClick() {
        // send heart locally
        _heartsFlow.tryEmit(1)
        // The send starts after the local emit and its result is discarded, so the heart is shown
        // whatever the send does.
        viewModelScope.launch {
            sendHeartUseCase.invoke()
        }
    }
}
