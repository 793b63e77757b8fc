/*
 * Holds one fetched page: its nodes, the cursor of the following page, the resource and the
 * variant. latestPlayedIndex defaults to 0, and RemoteFeedSource.executeQuery never sets it.
 * toString reports it as Success.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.remote.model.NodeRemoteModel

/**
 * The result pages.
 */
internal data class PageSuccessResult(
    val nodes: List<NodeRemoteModel>,
    val nextCursor: String?,
    val latestPlayedIndex: Int = 0,
    val feedResource: FeedResource,
    val variant: String,
) : RemoteFeedResult {
    override fun toString(): String =
        "Success(nodes=$nodes, nextCursor=$nextCursor, latestPlayedIndex=$latestPlayedIndex, " +
            "feedResource=$feedResource, variant=$variant)"
}
