package com.zendevia.feed.internal

/**
 * Collects the WebSocket messages of the feed repository
 * and hands them to a [FeedWebSocketMessageHandler].
 */
internal class WebSocketMessagesCollector(
    private val repository: FeedRepositoryImpl
) {

    /**
     * Suspends for as long as the message flow keeps emitting; one handler instance serves every
     * message.
     */
    suspend fun collect() {
        val feedWebSocketHandler = FeedWebSocketMessageHandler(repository)
        repository.webSocketService.webSocketMessages.collect(feedWebSocketHandler)
    }
}
