/*
 * Passes each emitted String unchanged to the fragment's handleVisibilityChanged and keeps no
 * state itself.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import kotlinx.coroutines.flow.FlowCollector

internal class ReplayFragmentOnViewCreatedClosure4x1(private val fragment: ReplayFragment) :
    FlowCollector<String> {

    override suspend fun emit(value: String) {
        fragment.handleVisibilityChanged(value)
    }
}
