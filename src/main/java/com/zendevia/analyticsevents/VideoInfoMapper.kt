package com.zendevia.analyticsevents

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.video.Badge

/**
 * The [VideoInfo] the host app receives for a feed element, with the feed it was shown in.
 */
fun FeedElement.toVideoInfo(
    embedInstanceId: String,
    feedType: String,
    channelId: String?,
    playlistId: String?,
): VideoInfo {
    val badge: Badge? = when (this) {
        is Video -> badge
        is BetweenVideoAd -> badge
        else -> null
    }
    return VideoInfo(
        id = id,
        caption = caption,
        duration = when (this) {
            is Video -> duration
            is BetweenVideoAd -> duration
            is Livestream -> duration
            else -> null
        } ?: 0.0,
        badge = badge?.name,
        playerHeight = height,
        playerWidth = width,
        hasCta = when (this) {
            is Video -> callToAction != null
            is BetweenVideoAd -> callToAction != null
            else -> false
        },
        isAd = this is BetweenVideoAd || badge == Badge.AD,
        hashtags = when (this) {
            is Video -> hashtags
            is BetweenVideoAd -> hashtags
            else -> emptyList()
        },
        feedType = feedType,
        channelId = channelId,
        playlistId = playlistId,
        feedId = embedInstanceId,
        videoType = when (this) {
            is Streamable -> when (status) {
                LivestreamStatus.REPLAY -> VideoType.Livestream.Replay
                LivestreamStatus.COMPLETED -> VideoType.Livestream.Completed
                LivestreamStatus.IDLE -> VideoType.Livestream.Idle
                LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> VideoType.Livestream.Live
            }
            is BetweenVideoAd -> VideoType.Ad
            else -> if (badge == Badge.AD) VideoType.Ad else VideoType.ShortVideo
        },
    )
}
