/*
 * Keeps one shared Phoenix socket and opens it on demand. connect() holds a mutex for the whole
 * attempt, including the wait until the socket opens or fails, so concurrent callers queue and
 * then reuse the connected socket. Once the socket opens, its start-up callbacks are replaced by
 * ones that forward each incoming message to messageFlow and notify every registered close
 * listener.
 */
package com.zendevia.network.websocket.internal.connector

import android.util.Log
import com.zendevia.network.websocket.WebSocketConfig
import com.zendevia.network.websocket.WebSocketError
import com.zendevia.network.websocket.WebSocketMessage
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Response
import org.phoenixframework.Socket
import kotlinx.coroutines.flow.Flow

internal class WebSocketConnector(
    private val webSocketConfig: WebSocketConfig
) {
    companion object {
        private const val TAG = "Phoenix socket"
    }

    // this reference is only accessed when holding the mutex, doesn't need to be volatile
    private var ws: Socket? = null
    /**
     * Listeners are only invoked from the onClose callback installed after a successful open;
     * adding the same one twice has no effect.
     */
    private val closeListeners = mutableSetOf<WebSocketCloseListener>()

    /**
     * tryEmit never suspends: with one buffered slot and DROP_OLDEST, a collector that falls
     * behind misses older messages instead of blocking the socket callback.
     */
    private val _messageFlow = MutableSharedFlow<WebSocketMessage>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val messageFlow: Flow<WebSocketMessage> by ::_messageFlow

    private val mutex = Mutex()

    private fun log(message: String) {
        if (webSocketConfig.isDebug) Log.i(TAG, message)
    }

    private fun createWebSocketConnectionResponseFailed(
        response: Response?,
        throwable: Throwable
    ): WebSocketConnectionResponse.Failed {
        // Null when the failure came without a handshake response; reading the body consumes it.
        val code: String? = response?.body?.string()
        return WebSocketConnectionResponse.Failed(
            WebSocketError("", "", "", emptyMap(), throwable, code)
        )
    }

    /**
     * Reuses the current socket while it is connected, otherwise opens a new one
     * and suspends until it either opens or fails.
     */
    suspend fun connect(): WebSocketConnectionResponse {
        mutex.withLock {
            val webSocket = ws

            // A socket left by an earlier failure or close reports not connected, so a fresh one
            // is built instead of reconnecting it.
            return if (webSocket == null || !webSocket.isConnected) {
                suspendCancellableCoroutine { continuation ->
                    val socket = Socket(webSocketConfig.webSocketBaseUrl)
                    socket.logger = { message -> log(message) }
                    // If the caller is cancelled while waiting, the socket is torn down so it does
                    // not linger half-open.
                    continuation.invokeOnCancellation {
                        socket.removeAllCallbacks()
                        socket.disconnect()
                    }
                    socket.onError { t, response ->
                        continuation.resume(createWebSocketConnectionResponseFailed(response, t))
                        // Clearing the callbacks keeps any later open or error event from resuming
                        // the already resumed continuation.
                        socket.removeAllCallbacks()
                        socket.disconnect()
                    }
                    socket.onOpen {
                        continuation.resume(WebSocketConnectionResponse.Connected(socket))

                        // on successful we need to override the listener created initially
                        socket.removeAllCallbacks()
                        socket.onMessage { payload ->
                            _messageFlow.tryEmit(
                                WebSocketMessage(
                                    payload.event,
                                    payload.payload,
                                    payload.status
                                )
                            )
                        }

                        socket.onClose {
                            closeListeners.forEach { close -> close.onWebSocketClosed() }
                        }
                    }

                    socket.connect()
                    // Stored before the open completes; the mutex is still held, so no other
                    // connect call sees it until this attempt resolves.
                    ws = socket
                }
            } else {
                WebSocketConnectionResponse.Connected(webSocket)
            }
        }
    }

    fun addCloseListener(wsCloseListener: WebSocketCloseListener) {
        closeListeners.add(wsCloseListener)
    }
}
