/*
 * Shows the pip cover and pauses playback only when the value is true and the PIP embed id matches
 * this view's, then re-runs gesture blocking and corner rounding on every emission.
 */
package com.zendevia.storyblock

import android.view.View
import com.zendevia.player.common.PlayerSharedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PipCoverVisibilityCollector(
    private val storyBlockView: FwStoryBlockView,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {

        // A true value naming another embed instance still hides this view's cover.
        val isPipCoverShown = value &&
            storyBlockView.pipObservable.embedInstanceId == storyBlockView.embedInstanceId

        if (isPipCoverShown) {
            // Pause the player while this embed is shown in PIP mode.
            storyBlockView.sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPausePlayer)
        }

        storyBlockView.binding.pipCover.visibility = if (isPipCoverShown) View.VISIBLE else View.GONE
        storyBlockView.blockGesturesWhenPipCoverShown()
        storyBlockView.applyRoundedCornersToPipCoverIfNeeded()
    }
}
