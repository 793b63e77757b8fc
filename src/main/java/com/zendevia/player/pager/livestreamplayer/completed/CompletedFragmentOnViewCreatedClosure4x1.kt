/*
 * Passes each string emitted by the collected flow to the fragment's handleVisibilityChanged, one
 * value at a time.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import kotlinx.coroutines.flow.FlowCollector

internal class CompletedFragmentOnViewCreatedClosure4x1(
    private val fragment: CompletedFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.handleVisibilityChanged(value)
    }
}
