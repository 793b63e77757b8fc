package com.zendevia.network.websocket

import com.zendevia.network.websocket.internal.client.DefaultWebSocketClient
import com.zendevia.network.websocket.internal.connector.WebSocketConnector

/**
 * Factory for creating [WebSocketClient] instances.
 */
object WebSocketClientFactory {

    /**
     * Volatile covers only the reference; the map itself is never replaced.
     */
    @Volatile
    private var connectorInstances: MutableMap<WebSocketConfig, WebSocketConnector> = mutableMapOf()

    /**
     * Returns, or creates, a shared [WebSocketConnector] instance for the provided [WebSocketConfig].
     *
     * This ensures only one connector per unique config is maintained.
     */
    private fun getConnectorInstance(webSocketConfig: WebSocketConfig): WebSocketConnector {
        // Lock-free read first; on a miss, getOrPut inside the lock re-checks, so two threads
        // racing on the same config still get one connector.
        return connectorInstances[webSocketConfig] ?: synchronized(this) {
            connectorInstances.getOrPut(webSocketConfig) { WebSocketConnector(webSocketConfig) }
        }
    }

    /**
     * Creates a new [WebSocketClient] for the given [webSocketConfig] and [channelName].
     */
    fun create(webSocketConfig: WebSocketConfig, channelName: String): WebSocketClient {
        // Clients built from equal configs share one connector, so each differs only by channel.
        val connector = WebSocketClientFactory.getConnectorInstance(webSocketConfig)
        return DefaultWebSocketClient(channelName, connector)
    }
}
