/*
 * Converts each kind of feed element into the player's Playable model, filling absent or
 * unsupported fields with empty or zero defaults. The original element is kept as payload so
 * players can reach it later. It also chooses a resize mode from the element's dimensions.
 */
package com.zendevia.uikit

import com.zendevia.common.ResizeMode
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Subtitle

/**
 * A missing duration becomes 0.0 and a missing playback URL becomes an empty string. No subtitles
 * are set.
 */
private fun BetweenVideoAd.toPlayable(contentId: String = ""): Playable {
    return Playable(
        id = contentId.ifEmpty { id },
        duration = this.duration ?: 0.0,
        variant = variant,
        uri = playbackUrl ?: "",
        title = caption,
        engagementUrl = engagementUrl,
        hashtags = hashtags,
        payload = this,
        height = height,
        width = width
    )
}

/**
 * Only Video receives contentId. Livestreams and ads always keep their own id, and an empty
 * contentId leaves the Video's id in place.
 */
fun FeedElement.toPlayable(contentId: String = ""): Playable {
    return when (this) {
        is Video -> toPlayable(contentId)
        is Livestream -> toPlayable()
        is ShowroomLivestream -> toPlayable()
        is BetweenVideoAd -> toPlayable()
    }
}

/**
 * Playback comes from the replay URL, or an empty string when there is no replay. Engagement URL,
 * hashtags and size are fixed to empty or zero.
 */
fun Livestream.toPlayable(): Playable {
    return Playable(
        id = id,
        duration = this.duration ?: 0.0,
        variant = variant,
        uri = replay?.replayUrl ?: "",
        title = caption,
        subtitles = videoSubtitles.map { it.toSubtitle() },
        engagementUrl = "",
        hashtags = emptyList(),
        height = 0,
        width = 0,
        payload = this,
    )
}

/**
 * Works like the Livestream mapping, but the duration is always 0.0 and never read from the
 * element.
 */
fun ShowroomLivestream.toPlayable(): Playable {
    return Playable(
        id = id,
        duration = 0.0,
        variant = variant,
        uri = replay?.replayUrl ?: "",
        title = caption,
        subtitles = videoSubtitles.map { it.toSubtitle() },
        engagementUrl = "",
        hashtags = emptyList(),
        height = 0,
        width = 0,
        payload = this,
    )
}

/**
 * A non-empty contentId replaces the element id. For example, "abc" gives id "abc", while "" keeps
 * the Video's own id.
 */
private fun Video.toPlayable(contentId: String = ""): Playable {
    return Playable(
        id = contentId.ifEmpty { id },
        duration = this.duration ?: 0.0,
        variant = variant,
        uri = playbackUrl ?: "",
        title = caption,
        engagementUrl = engagementUrl,
        hashtags = hashtags,
        subtitles = videoSubtitles.map { it.toSubtitle() },
        height = height,
        width = width,
        payload = this,
    )
}

private fun VideoSubtitle.toSubtitle(): Subtitle =
    Subtitle(key = key, locale = locale, url = url)

/**
 * Wider-than-tall elements fit, and all others zoom. For example, 1920x1080 gives FIT, while
 * 1080x1920, a square, or null sizes (both treated as 0) give ZOOM.
 */
val FeedElement.resizeMode: ResizeMode
    get() {
        val width = width ?: 0
        val height = height ?: 0
        return if (width > height) ResizeMode.FIT else ResizeMode.ZOOM
    }
