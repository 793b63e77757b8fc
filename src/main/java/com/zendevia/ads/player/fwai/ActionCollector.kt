/*
 * Turns each FwaiEvent coming from the view model into one direct call on the fragment's video
 * player view or, for visibility changes, on its CTA button. The fragment collects its view
 * model's event flow with one instance of this class, in the view lifecycle scope.
 */
package com.zendevia.ads.player.fwai

import com.zendevia.ads.player.fwai.internal.FwaiEvent
import com.zendevia.ads.player.fwai.internal.PausePlayback
import com.zendevia.ads.player.fwai.internal.PlayerVisibilityChanged
import com.zendevia.ads.player.fwai.internal.PrepareVideo
import com.zendevia.ads.player.fwai.internal.ResumePlayback
import com.zendevia.ads.player.fwai.internal.SeekToStart
import com.zendevia.ads.player.fwai.internal.StartPlayback
import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector(private val fragment: FwaiVideoPlayerFragment) :
    FlowCollector<FwaiEvent> {

    override suspend fun emit(value: FwaiEvent) {
        when (value) {
            is PrepareVideo -> {
                fragment.videoPlayerView.prepare(value.playable, false)
            }

            StartPlayback -> {
                fragment.videoPlayerView.play()
            }

            PausePlayback -> {
                fragment.videoPlayerView.pause()
            }

            ResumePlayback -> {
                fragment.videoPlayerView.resume()
            }

            is SeekToStart -> {
                fragment.videoPlayerView.seekTo(value.positionMs)
            }

            is PlayerVisibilityChanged -> {
                // This reads binding, which throws once the view is destroyed. Collecting inside
                // viewLifecycleOwner's scope keeps this call within the view's lifetime.
                fragment.binding.ctaButton.onPlayerVisibilityChanged(value.isVisible)
            }
        }
    }
}
