/*
 * Models feed WebSocket messages about one livestream, each keyed by its id, such as a new
 * multihost provider payload or a status change.
 */
package com.zendevia.feed.websocket

import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload

sealed interface FeedWebSocketMessage {
    val livestreamId: String

    data class UpdatePayload(
        override val livestreamId: String,
        val payload: MultihostLivestreamProviderPayload,
    ) : FeedWebSocketMessage

    /**
     * Status and replay may each be null.
     */
    data class UpdateStatus(
        override val livestreamId: String,
        val status: LivestreamStatus?,
        val replay: LivestreamReplay?
    ) : FeedWebSocketMessage
}
