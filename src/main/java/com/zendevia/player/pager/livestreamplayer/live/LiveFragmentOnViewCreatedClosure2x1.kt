/*
 * Forwards every emitted LiveUiAction to the fragment's handleUiAction, one at a time in
 * collection order, with no filtering or transformation here.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.player.pager.livestreamplayer.internal.live.LiveUiAction
import kotlinx.coroutines.flow.FlowCollector

internal class LiveFragmentOnViewCreatedClosure2x1(
    private val fragment: LiveFragment
) : FlowCollector<LiveUiAction> {
    override suspend fun emit(value: LiveUiAction) {
        fragment.handleUiAction(value)
    }
}
