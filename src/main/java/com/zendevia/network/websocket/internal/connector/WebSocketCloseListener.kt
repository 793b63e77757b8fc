/*
 * Callback told when a socket opened by the connector closes.
 */
package com.zendevia.network.websocket.internal.connector

internal interface WebSocketCloseListener {
    fun onWebSocketClosed()
}
