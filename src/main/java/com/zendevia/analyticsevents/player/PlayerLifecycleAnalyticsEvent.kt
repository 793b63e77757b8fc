/*
 * Defines the closed set of player lifecycle events as AnalyticsEvent subtypes; each carries the
 * same nullable video info and progress value. Because the interface is sealed, a when over it can
 * be exhaustive, so a new subtype must be handled by every such when.
 */
package com.zendevia.analyticsevents.player

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.VideoInfo

sealed interface PlayerLifecycleAnalyticsEvent : AnalyticsEvent {
    /**
     * Nullable, so any event can be built even when no video info is at hand; consumers must
     * handle null.
     */
    val videoInfo: VideoInfo?
    val progress: Double

    /**
     * As data classes, two events of the same type with equal videoInfo and progress compare equal
     * and share a hash code.
     */
    data class OnStarted(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnPlaybackProgressChanged(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnEnded(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnRepeat(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnResumed(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnSeek(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnPaused(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnBuffering(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnIdle(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnVideoSizeChanged(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    /**
     * The only subtype with an extra field; error sits between videoInfo and progress, so
     * positional construction must follow that order.
     */
    data class OnError(
        override val videoInfo: VideoInfo?,
        val error: String,
        override val progress: Double,
    ) : PlayerLifecycleAnalyticsEvent

    data class OnFirstQuartile(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnSecondQuartile(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnThirdQuartile(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnLast90PercentOfTheVideo(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    /**
     * As with every subtype here, progress is taken as passed; nothing in these types checks its
     * range.
     */
    data class OnPrepared(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent
}
