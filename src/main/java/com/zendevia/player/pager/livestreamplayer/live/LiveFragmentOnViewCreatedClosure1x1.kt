/*
 * Forwards every emitted LiveUiState to the fragment's renderUiState, passing along the fragment's
 * binding as read at the moment of that emission.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.player.pager.livestreamplayer.internal.live.LiveUiState
import kotlinx.coroutines.flow.FlowCollector

internal class LiveFragmentOnViewCreatedClosure1x1(private val fragment: LiveFragment) : FlowCollector<LiveUiState> {
    override suspend fun emit(value: LiveUiState) {
        fragment.renderUiState(fragment.binding, value)
    }
}
