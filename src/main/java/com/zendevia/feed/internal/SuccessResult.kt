/*
 * Carries one parsed successful feed response: its feed id, the cursor of the next page, raw
 * nodes, resource and variant. toString prints it under the shorter name Success.
 */
package com.zendevia.feed.internal

import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.remote.model.NodeRemoteModel

internal data class SuccessResult(
    val feedId: String,
    val nextCursor: String?,
    val nodes: List<NodeRemoteModel>,
    val feedResource: FeedResource,
    val variant: String,
) : FeedMessageType {
    override fun toString(): String =
        "Success(feedId=$feedId, nextCursor=$nextCursor, nodes=$nodes, feedResource=$feedResource, variant=$variant)"
}
