/*
 * Collects shared player actions and turns three of them into activity work: opening the options
 * sheet, updating player state, and closing a story-block activity on full screen. Any other
 * action is ignored.
 */
package com.zendevia.player.pager

import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerActivityInitPlayerPagerClosure3x1(
    private val activity: PlayerActivity,
    private val playerMode: PlayerMode,
    private val entryPoint: PlayerActivity.EntryPoint,
) : FlowCollector<PlayerSharedViewModel.Action> {

    override suspend fun emit(value: PlayerSharedViewModel.Action) {
        when (value) {
            is PlayerSharedViewModel.Action.OpenMore -> {
                val feedElement = value.feedElement
                // The live badge is set only when the element is Streamable and its status is
                // ACTIVE; for example, a stream with any other status, or a non-streamable
                // element, gets no badge.
                val optionMenuFragment = OptionMenuSheetDialogFragment.newInstance(
                    parentScopeId = activity.scope.scopeId,
                    feedElement = value.feedElement,
                    playerMode = playerMode,
                    showLiveBadge = feedElement is Streamable && feedElement.status == LivestreamStatus.ACTIVE
                )
                // The sheet is shown with a null tag, so it cannot later be found by tag.
                optionMenuFragment.show(activity.supportFragmentManager, null)
            }

            is PlayerSharedViewModel.Action.UpdatePlayerStatus -> {
                activity.updatePlayerState(
                    value.isPlaying,
                    value.contentId,
                    value.isStoryBlockCompactView
                )
            }

            is PlayerSharedViewModel.Action.NotifyFullScreenClicked -> {
                // Full-screen clicks are acted on only for the STORY_BLOCK entry point; other
                // entry points drop them.
                if (entryPoint == PlayerActivity.EntryPoint.STORY_BLOCK) {
                    activity.finish()
                    // The commander is notified with true after finish is called; if
                    // getStoryBlockCommander returns null, no notification is sent.
                    activity.getStoryBlockCommander()?.onStoryBlockFullScreenChanged(true)
                }
            }

            else -> {
            }
        }
    }
}
