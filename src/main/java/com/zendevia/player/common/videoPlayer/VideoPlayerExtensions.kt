/*
 * Maps player lifecycle events to playback tracking events, each carrying the event's playable and
 * an optional play id. Ended, progress-changed, the four progress milestones and started have
 * mappings, and any other event returns null.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.lifecycle.PlayerEvent

/**
 * LightVideoPlayerView calls this with no argument, so its events carry a null play id.
 */
fun PlayerEvent.toTrackingEvent(playId: String? = null): TrackingEvent.PlaybackEvent? {
    return when (this) {
        is PlayerEvent.OnEnded -> TrackingEvent.PlaybackEvent.PlaybackEnded(
            playable,
            playId,
            progress.current
        )
        is PlayerEvent.OnPlaybackProgressChanged -> {
            TrackingEvent.PlaybackEvent.OnPlaybackProgress(
                playable,
                playId,
                progress,
                isMuted
            )
        }
        is PlayerEvent.OnProgress.OnFirstQuartile -> {
            // All four milestone cases build the same quartile event and pass the milestone event
            // itself, which keeps the milestone kind.
            TrackingEvent.PlaybackEvent.OnPlaybackQuartile(playable, playId, this)
        }
        is PlayerEvent.OnProgress.OnSecondQuartile -> {
            TrackingEvent.PlaybackEvent.OnPlaybackQuartile(playable, playId, this)
        }
        is PlayerEvent.OnProgress.OnThirdQuartile -> {
            TrackingEvent.PlaybackEvent.OnPlaybackQuartile(playable, playId, this)
        }
        is PlayerEvent.OnProgress.OnLast90PercentOfTheVideo -> {
            TrackingEvent.PlaybackEvent.OnPlaybackQuartile(playable, playId, this)
        }
        is PlayerEvent.OnStarted -> {
            TrackingEvent.PlaybackEvent.OnVideoStartedPlaying(
                playable,
                playId
            )
        }
        else -> null
    }
}
