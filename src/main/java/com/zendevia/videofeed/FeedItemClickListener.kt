package com.zendevia.videofeed

import com.zendevia.analyticsevents.VideoInfo

interface FeedItemClickListener {
    /**
     * Notifies the Host app about the video feed item clicked.
     */
    fun onItemClicked(feedItem: FeedItem)

    /**
     * indexInTheList is the item's position in the feed list.
     */
    data class FeedItem(
        val id: String,
        val title: String,
        val indexInTheList: Int,
        val duration: Long,
        val videoInfo: VideoInfo,
    )
}
