/*
 * Turns the feed resource attributes of the video feed view into a BaseOption: from reads the feed
 * resource index, and the index decides which ID attributes are then read and checked. A missing
 * index falls back to the discovery feed, which needs no ID at all.
 */
package com.zendevia.videofeed.options

import android.content.res.TypedArray
import com.zendevia.common.feed.FeedResource
import com.zendevia.videofeed.R
import com.zendevia.viewoptions.BaseOption

/**
 * Parses the base option attributes of the video feed view.
 */
internal object BaseOptionAttributesMapper {
    private const val DEFAULT_FEED_RESOURCE_INDEX = 0

    internal fun from(a: TypedArray): BaseOption =
        BaseOption.Builder()
            .feedResource(a.getFeedResource())
            .build()

    private fun TypedArray.getFeedResource(): FeedResource {
        // Index 2 needs both a channel ID and a playlist ID, read in that order; any index outside
        // 0 to 3 throws IllegalStateException.
        return when (getInt(R.styleable.FwVideoFeedView_fw_feedResource, DEFAULT_FEED_RESOURCE_INDEX)) {
            0 -> FeedResource.Discovery
            1 -> FeedResource.Channel(getChannelId())
            2 -> FeedResource.Playlist(getChannelId(), getPlaylistId())
            3 -> FeedResource.SingleContent(getElementId())
            else -> throw IllegalStateException("Illegal feed resource")
        }
    }

    private fun TypedArray.getElementId(): String {
        val arrayResult = getString(R.styleable.FwVideoFeedView_fw_contentId).orEmpty()
        // A missing attribute becomes an empty string through orEmpty, so absent and
        // whitespace-only IDs both fail here; the channel and playlist readers below follow the
        // same rule.
        if (arrayResult.isBlank()) {
            throw IllegalStateException("Illegal Element ID")
        }

        return arrayResult
    }

    private fun TypedArray.getChannelId(): String {
        val arrayResult = getString(R.styleable.FwVideoFeedView_fw_channelId).orEmpty()
        if (arrayResult.isBlank()) {
            throw IllegalStateException("Illegal Channel ID")
        }
        return arrayResult
    }

    private fun TypedArray.getPlaylistId(): String {
        val arrayResult = getString(R.styleable.FwVideoFeedView_fw_playlistId).orEmpty()
        if (arrayResult.isBlank()) {
            throw IllegalStateException("Illegal Playlist ID")
        }

        return arrayResult
    }
}
