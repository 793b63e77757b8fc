/*
 * Turns an optional FeedResource into tracking labels: a feed type string plus channel and
 * playlist ids. Each property is fixed at construction by an exhaustive when, so a new
 * FeedResource variant must be added to all three.
 */
package com.zendevia.datatracking

import com.zendevia.common.feed.FeedResource

public class FeedResourceInfoProvider(feedResource: FeedResource?) {

    public val feedType: String = when (feedResource) {
        is FeedResource.Channel -> "channel"
        is FeedResource.ChannelHashtag -> "channel_hashtag"
        FeedResource.Discovery -> "discover"
        is FeedResource.DynamicContent -> "dynamic_content"
        is FeedResource.Playlist -> "playlist"
        is FeedResource.ShareUrl -> "share_url"
        is FeedResource.SingleContent -> "single_content"
        is FeedResource.Sku -> "sku"
        // A missing resource gives an empty type, which keeps feedType non-null.
        null -> ""
    }

    public val channelId: String? = when (feedResource) {
        is FeedResource.Channel -> feedResource.channelId
        is FeedResource.ChannelHashtag -> feedResource.channelId
        is FeedResource.DynamicContent -> feedResource.channelId
        is FeedResource.Playlist -> feedResource.channelId
        is FeedResource.Sku -> feedResource.channelId
        // These cases and a null resource report no channel id.
        FeedResource.Discovery,
        is FeedResource.ShareUrl,
        is FeedResource.SingleContent,
        null,
        -> null
    }

    /**
     * Only Playlist yields an id; every other case, null included, gives null.
     */
    public val playlistId: String? = when (feedResource) {
        is FeedResource.Playlist -> feedResource.playlistId
        is FeedResource.Channel,
        is FeedResource.ChannelHashtag,
        FeedResource.Discovery,
        is FeedResource.DynamicContent,
        is FeedResource.ShareUrl,
        is FeedResource.SingleContent,
        is FeedResource.Sku,
        null,
        -> null
    }
}
