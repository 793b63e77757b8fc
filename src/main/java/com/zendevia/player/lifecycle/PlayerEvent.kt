package com.zendevia.player.lifecycle

import com.zendevia.player.common.AspectRatio
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Progress
import com.zendevia.player.errors.PlayerError

/**
 * Events of the player.
 *
 * [PlayerEvent] contains current playable,
 * and current playback progress from the moment of the event.
 * */
sealed interface PlayerEvent {
    /**
     * Every event carries the playable it refers to, so a listener can tell events apart without
     * tracking the current item itself.
     */
    val playable: Playable
    /**
     * This is a snapshot of playback progress at the moment the event was created, not a live
     * value that keeps updating afterwards.
     */
    val progress: Progress
    /**
     * This is true when the event happened during ad playback rather than the main content, so
     * listeners can filter ad events out of content analytics.
     */
    val isPlayingAd: Boolean

    /**
     * Error event.
     * Reasons for the error are provided in [playerError].
     * */
    data class OnError(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
        val playerError: PlayerError,
    ) : PlayerEvent

    /**
     * Started event. Player is started at this point.
     * */
    data class OnStarted(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
    ) : PlayerEvent

    /**
     * Idle event.
     * */
    data class OnIdle(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
    ) : PlayerEvent

    /**
     *
     * Ended event.
     * Player has finished playing the video.
     * */
    data class OnEnded(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
    ) : PlayerEvent

    /**
     * Prepared event.
     * Player has prepared the playable.
     * */
    data class OnPrepared(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
    ) : PlayerEvent

    /**
     * Playing state changed event.
     * Player can be currently playing or paused.
     * */
    data class OnPlayingChanged(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
        val isPlaying: Boolean,
    ) : PlayerEvent

    /**
     * Seek event.
     * Player has performed seek operation.
     * */
    data class OnSeek(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
    ) : PlayerEvent

    /**
     * Buffering event.
     * Player is currently buffering the video.
     * */
    data class OnBuffering(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
    ) : PlayerEvent

    /**
     * Repeat event.
     * Player has restarted the video.
     * */
    data class OnRepeat(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
    ) : PlayerEvent

    /**
     * Playback progress changed event.
     * [isMuted] tells whether the player is muted.
     * */
    data class OnPlaybackProgressChanged(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
        val isMuted: Boolean
    ) : PlayerEvent

    /**
     * Events for tracking playback milestones: the quartiles and the last 90 percent of the video.
     * */
    sealed interface OnProgress : PlayerEvent {
        /**
         * Because OnProgress is a plain interface rather than a sealed one, an exhaustive when
         * over PlayerEvent can cover all four milestone classes with a single is OnProgress
         * branch. A when over OnProgress alone, however, needs an else branch, since the compiler
         * cannot list its implementations.
         */
        data class OnFirstQuartile(
            override val playable: Playable,
            override val progress: Progress,
            override val isPlayingAd: Boolean,
        ) : OnProgress

        /**
         * The second quartile is the halfway milestone of the video.
         */
        data class OnSecondQuartile(
            override val playable: Playable,
            override val progress: Progress,
            override val isPlayingAd: Boolean,
        ) : OnProgress

        data class OnThirdQuartile(
            override val playable: Playable,
            override val progress: Progress,
            override val isPlayingAd: Boolean,
        ) : OnProgress

        /**
         * Unlike the three quartiles, this milestone is not a multiple of one quarter, and it is
         * grouped under OnProgress only so it can be handled as one more milestone.
         */
        data class OnLast90PercentOfTheVideo(
            override val playable: Playable,
            override val progress: Progress,
            override val isPlayingAd: Boolean,
        ) : OnProgress
    }

    /**
     * Video size changed event.
     * */
    data class OnVideoSizeChanged(
        override val playable: Playable,
        override val progress: Progress,
        override val isPlayingAd: Boolean,
        val aspectRatio: AspectRatio,
    ) : PlayerEvent
}
