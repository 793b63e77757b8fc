package com.zendevia.player.common

import com.zendevia.player.player.layout.VideoPlayerLayoutState
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Describes necessary data for player
 *
 * @property id video id
 * @property duration video duration in seconds
 * @property variant video variant type
 * @property uri video url
 * @property title video title or empty string if not provided
 * @property triggers collection of playable triggers
 * @property subtitles collection of available subtitles
 * @property clip clip video if it is available, otherwise will be empty clip
 * @property isAd indicates ad was selected
 * @property adTagUri VAST or VPAID xml document URL
 * @property engagementUrl engagement url
 * @property hashtags collection of tags
 * @property height video height
 * @property width video width
 * @property autoplay indicate if video should be played when it is initialized
 * @property playTriggerType indicate if scrolling or tap occurred during playable change
 * @property payload payload related to features which support playable feed
 */
data class Playable(
    val id: String,
    val duration: Double,
    val variant: String,
    val uri: String,
    val title: String = "",
    val triggers: List<PlayableTrigger> = emptyList(),
    val subtitles: List<Subtitle> = emptyList(),
    val clip: Clip = Clip.emptyClip(),
    val adTagUri: String = "",
    val isAd: Boolean = false,
    val engagementUrl: String,
    val hashtags: List<String>,
    val height: Int?,
    val width: Int?,
    val autoplay: Boolean = false,
    val playTriggerType: PlayTriggerType = PlayTriggerType.SWIPE_PLAY,
    val payload: Any
) : Serializable {
    /**
     * These suppliers are vars outside the constructor, so they are not part of equals, hashCode,
     * toString or copy, and copy resets them to DEFAULT.
     */
    var initialVideoPlayerLayoutState : () -> VideoPlayerLayoutState = { VideoPlayerLayoutState.DEFAULT }
    var currentVideoPlayerLayoutState : () -> VideoPlayerLayoutState = { VideoPlayerLayoutState.DEFAULT }

    /**
     * Fractional seconds are dropped before conversion, so a duration of 12.9 gives 12000, not
     * 12900.
     */
    val durationInMillis = TimeUnit.SECONDS.toMillis(duration.toLong())

    /**
     * Detection is a plain substring match, so any uri containing "m3u8" anywhere, including in a
     * query string, is treated as HLS.
     */
    fun isHls() = uri.contains(HTTP_LIVE_STREAMING)

    companion object {
        // Keeps the serialized form compatible; change it only when the fields change
        // incompatibly.
        const val serialVersionUID = 1L
        private const val HTTP_LIVE_STREAMING = "m3u8"
    }
}
