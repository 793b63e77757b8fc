/*
 * Turns player lifecycle events into analytics events. map first derives two values that every
 * branch shares. One is video info, built from the payload with the provider's feed type, channel
 * and playlist plus the embed instance id. The other is progress in seconds. mapInternal then
 * picks the matching analytics event type, and the nested progress-marker events are handed on to
 * mapProgressEvent. Because the when-expressions have no else branch, a new PlayerEvent subtype
 * fails compilation here until it gets a mapping.
 */
package com.zendevia.player.common.analytics

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.player.PlayerLifecycleAnalyticsEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.player.lifecycle.PlayerEvent

class AnalyticsEventsMapper(
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String
) {

    /**
     * Only a FeedElement payload yields video info; any other payload, or null, gives a null
     * videoInfo, but the event is still mapped. Progress is divided by 1000.0, so a current value
     * of 4500 becomes 4.5 seconds.
     */
    fun map(event: PlayerEvent): PlayerLifecycleAnalyticsEvent = mapInternal(
        playerEvent = event,
        videoInfo = (event.playable.payload as? FeedElement)?.toVideoInfo(
            embedInstanceId,
            feedResourceInfoProvider.feedType,
            feedResourceInfoProvider.channelId,
            feedResourceInfoProvider.playlistId
        ),
        progress = event.progress.current / MILLIS_IN_SECOND
    )

    private fun mapInternal(
        playerEvent: PlayerEvent,
        videoInfo: VideoInfo?,
        progress: Double
    ): PlayerLifecycleAnalyticsEvent {
        // Most branches pass videoInfo and progress through unchanged; only the playing-changed,
        // error and progress-marker events need more than that.
        return when (playerEvent) {
            is PlayerEvent.OnStarted -> PlayerLifecycleAnalyticsEvent.OnStarted(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnPrepared -> PlayerLifecycleAnalyticsEvent.OnPrepared(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnPlayingChanged -> if (playerEvent.isPlaying) {
                // A single playing-changed event splits on isPlaying: true is sent as a resume,
                // false as a pause.
                PlayerLifecycleAnalyticsEvent.OnResumed(
                    videoInfo = videoInfo,
                    progress = progress
                )
            } else {
                PlayerLifecycleAnalyticsEvent.OnPaused(
                    videoInfo = videoInfo,
                    progress = progress
                )
            }
            is PlayerEvent.OnBuffering -> PlayerLifecycleAnalyticsEvent.OnBuffering(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnIdle -> PlayerLifecycleAnalyticsEvent.OnIdle(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnRepeat -> PlayerLifecycleAnalyticsEvent.OnRepeat(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnEnded -> PlayerLifecycleAnalyticsEvent.OnEnded(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnError -> PlayerLifecycleAnalyticsEvent.OnError(
                videoInfo = videoInfo,
                error = playerEvent.playerError.toString(),
                progress = progress
            )
            is PlayerEvent.OnSeek -> PlayerLifecycleAnalyticsEvent.OnSeek(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnVideoSizeChanged -> PlayerLifecycleAnalyticsEvent.OnVideoSizeChanged(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnPlaybackProgressChanged -> PlayerLifecycleAnalyticsEvent.OnPlaybackProgressChanged(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnProgress -> mapProgressEvent(playerEvent, videoInfo, progress)
        }
    }

    /**
     * Maps the nested OnProgress group in its own when, which stays exhaustive over the four
     * progress markers without an else branch; each branch again passes videoInfo and progress
     * through.
     */
    private fun mapProgressEvent(
        playerEvent: PlayerEvent.OnProgress,
        videoInfo: VideoInfo?,
        progress: Double
    ): PlayerLifecycleAnalyticsEvent {
        return when (playerEvent) {
            is PlayerEvent.OnProgress.OnFirstQuartile -> PlayerLifecycleAnalyticsEvent.OnFirstQuartile(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnProgress.OnSecondQuartile -> PlayerLifecycleAnalyticsEvent.OnSecondQuartile(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnProgress.OnThirdQuartile -> PlayerLifecycleAnalyticsEvent.OnThirdQuartile(
                videoInfo = videoInfo,
                progress = progress
            )
            is PlayerEvent.OnProgress.OnLast90PercentOfTheVideo -> PlayerLifecycleAnalyticsEvent.OnLast90PercentOfTheVideo(
                videoInfo = videoInfo,
                progress = progress
            )
        }
    }

    companion object {
        /**
         * A Double makes the division in map floating-point and keeps fractions of a second; with
         * an integral current value, an integer divisor would truncate 4500 to 4.
         */
        private const val MILLIS_IN_SECOND = 1000.0
    }
}
