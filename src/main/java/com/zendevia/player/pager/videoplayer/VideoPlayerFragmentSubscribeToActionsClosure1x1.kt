/*
 * Turns each action from the video player's view model into a call on the fragment's player view
 * or CTA button. It handles one action per emit and keeps no state of its own.
 */
package com.zendevia.player.pager.videoplayer

import com.zendevia.common.isTalkbackEnabled
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel.Action
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [VideoPlayerViewModel.Action]s and executes them.
 */
internal class VideoPlayerFragmentSubscribeToActionsClosure1x1(
    private val fragment: VideoPlayerFragment
) : FlowCollector<VideoPlayerViewModel.Action> {

    override suspend fun emit(value: Action) {
        when (value) {
            is Action.Prepare -> {
                // With TalkBack on, the video always repeats a single item and the shared repeat
                // setting is ignored.
                val repeatMode = if (fragment.context.isTalkbackEnabled()) {
                    RepeatMode.ONE
                } else {
                    fragment.playerSharedViewModel.repeatMode
                }
                // The repeat mode is set before prepare. When sent from onViewCreated,
                // playWhenReady is false.
                fragment.videoPlayerView.setRepeatMode(repeatMode)
                fragment.videoPlayerView.prepare(value.playable, value.playWhenReady)
            }
            Action.Start -> {
                // A Start that arrives while the fragment reports shopping open is dropped, not
                // deferred.
                if (!fragment.isShoppingOpen) {
                    fragment.videoPlayerView.play()
                }
            }
            Action.Pause -> {
                fragment.videoPlayerView.pause()
            }
            Action.Resume -> {
                fragment.videoPlayerView.resume()
            }
            is Action.SeekTo -> {
                // When the page becomes hidden, SeekTo(0) comes after Pause, rewinding the video.
                fragment.videoPlayerView.seekTo(value.position)
            }
            is Action.ReportVisibilityToCta -> {
                fragment.binding.ctaButton.onPlayerVisibilityChanged(value.isVisible)
            }
        }
    }
}
