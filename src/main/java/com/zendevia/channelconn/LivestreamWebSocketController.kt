/*
 * Lets callers open the livestream socket, suspending until a result is known, and close it
 * synchronously.
 */
package com.zendevia.channelconn

interface LivestreamWebSocketController {
    suspend fun connect(): LivestreamWebSocketConnectResult
    fun disconnect(): LivestreamWebSocketDisconnectResult
}
