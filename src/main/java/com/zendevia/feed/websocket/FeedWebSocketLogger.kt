/*
 * Supplies a log writer whose entries carry a fixed WebSocket feed tag.
 */
package com.zendevia.feed.websocket

import com.zendevia.logger.DefaultLogWriter

internal class FeedWebSocketLogger : DefaultLogWriter {
    override val tag: String = TAG

    companion object {
        private const val TAG = "Feed:WebSocket"
    }
}
