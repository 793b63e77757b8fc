/*
 * Reacts to actions from the shared player view model, acting only when the story block is in
 * compact view. A restart request relaunches the livestream player. Attach and detach
 * notifications unmute or mute audio, except while picture-in-picture is active for this embed
 * instance. All other actions are ignored.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.common.PlayerSharedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class LiveViewModelObserveSharedViewModelActionsClosure1x1 constructor(private val viewModel: LiveViewModel) :
    FlowCollector<PlayerSharedViewModel.Action> {
    override suspend fun emit(value: PlayerSharedViewModel.Action) {
        when (val action = value) {
            is PlayerSharedViewModel.Action.RestartLivestreamInCompactStoryblock -> {
                if (viewModel.isStoryBlockCompactView()) {
                    viewModel.startLivestreamPlayer(action.restartMuted)
                }
            }
            is PlayerSharedViewModel.Action.NotifyStoryBlockAttached -> {
                if (viewModel.isStoryBlockCompactView() && !viewModel.wasMutedBeforeDetached && !viewModel.pipObservable.isInPipMode(
                        viewModel.embedInstanceId
                    )
                ) {
                    viewModel.audioStateObservable.unMute()
                }
            }
            is PlayerSharedViewModel.Action.NotifyStoryBlockDetached -> {
                // The mute state is saved before muting, so a later attach unmutes only if the
                // user had not muted already. It is saved on every detach, even outside compact
                // view.
                viewModel.wasMutedBeforeDetached = viewModel.audioStateObservable.isMuted()
                if (viewModel.isStoryBlockCompactView() && !viewModel.pipObservable.isInPipMode(
                        viewModel.embedInstanceId
                    )
                ) {
                    viewModel.audioStateObservable.mute()
                }
            }
            else -> {}
        }
    }
}
