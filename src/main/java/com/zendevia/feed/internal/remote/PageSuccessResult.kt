package com.zendevia.feed.internal.remote

import com.zendevia.common.feed.FeedResource

/**
 * The result pages.
 */
data class PageSuccessResult(
    val nodes: List<*>,
    val nextCursor: String?,
    val latestPlayedIndex: Int = 0,
    val feedResource: FeedResource,
    val variant: String,
) : RemoteFeedResult {
    /**
     * Printed as Success so it reads like the parsed result; latestPlayedIndex defaults to 0.
     */
    override fun toString(): String =
        "Success(nodes=$nodes, nextCursor=$nextCursor, latestPlayedIndex=$latestPlayedIndex, " +
            "feedResource=$feedResource, variant=$variant)"
}
