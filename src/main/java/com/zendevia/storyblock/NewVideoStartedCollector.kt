/*
 * Filters values: only NewVideoStartedPlaying actions reach the downstream collector, and every
 * other value, including null, is dropped.
 */
package com.zendevia.storyblock

import com.zendevia.player.common.PlayerSharedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class NewVideoStartedCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is PlayerSharedViewModel.Action.NewVideoStartedPlaying) {
            downstream.emit(value)
        }
    }
}
