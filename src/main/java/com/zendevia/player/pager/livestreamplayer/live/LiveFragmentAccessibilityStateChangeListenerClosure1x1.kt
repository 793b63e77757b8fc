/*
 * Switches the fragment's previous/next video layout manager into or out of talkback mode when an
 * accessibility state change arrives.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.common.isTalkbackEnabled
import kotlinx.coroutines.CoroutineScope

internal class LiveFragmentAccessibilityStateChangeListenerClosure1x1(
    private val enabled: Boolean,
    private val fragment: LiveFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The flag and a fresh talkback check on the context must agree; if they disagree, neither
        // branch runs and the mode is left unchanged.
        if (enabled && fragment.requireContext().isTalkbackEnabled()) {
            fragment.previousNextVideoLayoutManager.setTalkbackMode(true)
        } else if (!enabled && !fragment.requireContext().isTalkbackEnabled()) {
            fragment.previousNextVideoLayoutManager.setTalkbackMode(false)
        }
    }
}
