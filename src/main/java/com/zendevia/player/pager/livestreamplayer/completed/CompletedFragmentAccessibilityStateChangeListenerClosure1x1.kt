/*
 * Runs as a suspending callback that applies a reported accessibility state to the fragment's
 * previous/next video layout manager, turning its talkback mode on or off.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import com.zendevia.common.isTalkbackEnabled
import kotlinx.coroutines.CoroutineScope

internal class CompletedFragmentAccessibilityStateChangeListenerClosure1x1(
    private val enabled: Boolean,
    private val fragment: CompletedFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Switch talkback mode only when the reported state matches the system setting
        if (enabled && fragment.requireContext().isTalkbackEnabled()) {
            fragment.previousNextVideoLayoutManager.setTalkbackMode(true)
        } else if (!enabled && !fragment.requireContext().isTalkbackEnabled()) {
            fragment.previousNextVideoLayoutManager.setTalkbackMode(false)
        }
    }
}
