/*
 * Keeps one websocket controller and one status collector per livestream id, and turns each
 * controller's status events into FeedWebSocketMessage values on a single shared flow. channel
 * registers both for an id, and every change of network availability to available calls channel
 * again for every id already stored. The controllers and collectors run in uiScope on the main
 * thread. leaveAll cancels that scope, disconnects every stored controller and forgets them, so no
 * later network change reconnects anything.
 */
package com.zendevia.feed.websocket

import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketDisconnectResult
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.parametersOf
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.feed.FeedLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FeedWebSocketService(
    parentScopeId: String,
    networkMonitor: NetworkMonitor,
    private val logger: FeedLogger
) : ScopeComponent {

    /**
     * The DI scope this service is bound to.
     */
    override val scope: DiScope = EmptyScope()

    /**
     * SupervisorJob keeps one failing collector or connect coroutine from cancelling its siblings;
     * once leaveAll cancels this job, coroutines launched here no longer run.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Filled by connectWebSocket only after DI supplies a controller; read on network recovery and
     * in leaveAll.
     */
    private val livestreamWebsocketControllers = ConcurrentHashMap<String, LivestreamWebSocketController>()

    /**
     * Holds at most one collector job per id, because a replacement cancels the one it displaces.
     */
    private val statusCollectorJobs = ConcurrentHashMap<String, Job>()

    /**
     * Has no replay or buffer, so emit suspends until every current subscriber takes the value,
     * and values emitted with no subscriber are lost.
     */
    private val _webSocketMessages = MutableSharedFlow<FeedWebSocketMessage>()
    val webSocketMessages = _webSocketMessages as SharedFlow<FeedWebSocketMessage>

    init {
        bindDi(parentScopeId)
        uiScope.launch {
            networkMonitor.networkAvailableStateFlow.collectLatest { available ->
                if (available) {
                    logger.i("Network is available, trying to connect all channels if not connected")
                    // Calling channel here restarts the status collector for the id and repeats
                    // connect on the same stored controller.
                    livestreamWebsocketControllers.entries.forEach { entry ->
                        channel(entry.key)
                    }
                }
            }
        }
    }

    private fun connectWebSocket(livestreamId: String) {
        val parameters: ParametersHolder = parametersOf(DiParameter(livestreamId, "feedElementId"))
        val key: Key = createKey("", LivestreamWebSocketController::class.java)
        // If DI supplies nothing, the id is never stored, so network recovery will not retry it.
        val webSocketService = scope.provideOrNull(key, parameters) as LivestreamWebSocketController?
            ?: return
        // The DI module keeps one controller per feedElementId, so calling this again for the same
        // id stores the same controller, whose connect returns at once while it is joined.
        livestreamWebsocketControllers.put(livestreamId, webSocketService)
        // Failures are only logged and the controller stays stored, so the next network recovery
        // tries it again.
        uiScope.launch {
            logger.i("\$$livestreamId - Subscribing livestream light")
            when (val result = webSocketService.connect()) {
                LivestreamWebSocketConnectResult.Success -> logger.i("$livestreamId - Subscribed livestream light")
                is LivestreamWebSocketConnectResult.Failure.ConnectionRejected -> logger.e("$livestreamId - Error subscribing livestream light status changes - Reason: Connection rejected: ${result.cause}")
                LivestreamWebSocketConnectResult.Failure.ConnectionTimeout -> logger.e("$livestreamId - Error subscribing livestream light status changes - Reason: Connection timeout")
                LivestreamWebSocketConnectResult.Failure.NoConnectionError -> logger.e("$livestreamId - Error subscribing livestream light status changes - Reason: No connection error")
                LivestreamWebSocketConnectResult.Failure.UnknownConnectionError -> logger.e("$livestreamId - Error subscribing livestream light status changes - Reason: Connection unknown error")
            }
        }
    }

    private fun observeLivestreamStatusChanges(livestreamId: String) {
        val parameters: ParametersHolder = parametersOf(DiParameter(livestreamId, "feedElementId"))
        val key: Key = createKey("", LivestreamStatusDataSource::class.java)
        val statusDataSource = scope.provideOrNull(key, parameters) as LivestreamStatusDataSource? ?: return
        // distinctUntilChanged drops an event equal to the one just before it.
        val job = statusDataSource.statusEventFlow
            .distinctUntilChanged()
            .onEach { statusEvent ->
                logger.d("$livestreamId - Livestream light status change event: $statusEvent")
                // An Activated event with a payload emits UpdatePayload first and then still falls
                // through to UpdateStatus.
                if (statusEvent is LivestreamStatusEvent.Activated) { // If payload is null don't update payload
                    statusEvent.payload?.let { payload ->
                        _webSocketMessages.emit(FeedWebSocketMessage.UpdatePayload(livestreamId, payload))
                    }
                }
                // A replay exists only for CompleteLivestream or UpdateLivestream carrying a
                // replayUrl, for example replayUrl "r" with skipsTo 30 gives LivestreamReplay("r",
                // 30).
                val replay = when (statusEvent) {
                    is LivestreamStatusEvent.CompleteLivestream -> statusEvent.replayUrl?.let { LivestreamReplay(it, statusEvent.skipsTo) }
                    is LivestreamStatusEvent.UpdateLivestream -> statusEvent.replayUrl?.let { LivestreamReplay(it, statusEvent.skipsTo) }
                    else -> null
                }

                // The status mapping is told whether a replay was built, so the same event can map
                // to different statuses.
                val newStatus = statusEvent.mapToStatus(replay != null)

                _webSocketMessages.emit(
                    FeedWebSocketMessage.UpdateStatus(
                        livestreamId,
                        newStatus,
                        replay
                    )
                )
            }
            .launchIn(uiScope)
        // put returns the collector previously stored for this id, which is cancelled after the
        // new one is already running.
        statusCollectorJobs.put(livestreamId, job)?.cancel()
    }

    /**
     * The status collector is registered before the connect coroutine is launched.
     */
    fun channel(livestreamId: String) {
        observeLivestreamStatusChanges(livestreamId)
        connectWebSocket(livestreamId)
    }

    fun leaveAll() {
        logger.i("Disconnecting all light channels")
        // Cancelling the scope's job stops the network watcher and all status collectors, but
        // disconnect is called directly, outside any coroutine.
        uiScope.coroutineContext.cancel()
        livestreamWebsocketControllers.forEach { entry ->
            val livestreamId = entry.key
            val websocketController = entry.value
            when (websocketController.disconnect()) {
                LivestreamWebSocketDisconnectResult.Success -> logger.d("$livestreamId - Livestream light disconnected")
                LivestreamWebSocketDisconnectResult.Failure.NoConnection -> logger.d("$livestreamId - Livestream light failed to disconnect")
            }
        }
        // After clearing, the map is empty, so a network recovery has no ids to pass to channel.
        livestreamWebsocketControllers.clear()
    }

    /**
     * Only forwards to the ScopeComponent implementation; init calls it before anything is
     * resolved from scope.
     */
    override fun bindDi(parentScopeId: String) {
        super.bindDi(parentScopeId)
    }

    /**
     * Only forwards to the ScopeComponent implementation; nothing in this class calls it.
     */
    override fun unbindDi() {
        super.unbindDi()
    }
}
