package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.common.isTalkbackEnabled
import kotlinx.coroutines.CoroutineScope

/**
 * Re-checks TalkBack when the coroutine runs, so a stale enabled flag cannot flip the layout
 * manager; when flag and current state disagree, nothing changes.
 */
internal class ReplayFragmentAccessibilityStateChangeListenerClosure1x1(
    private val enabled: Boolean,
    private val fragment: ReplayFragment,
) : suspend (CoroutineScope) -> Unit {

    // Only switches the layout manager when the reported state agrees with the current TalkBack state
    override suspend fun invoke(scope: CoroutineScope) {
        if (enabled && fragment.requireContext().isTalkbackEnabled()) {
            fragment.previousNextVideoLayoutManager.setTalkbackMode(true)
        } else if (!enabled && !fragment.requireContext().isTalkbackEnabled()) {
            fragment.previousNextVideoLayoutManager.setTalkbackMode(false)
        }
    }
}
