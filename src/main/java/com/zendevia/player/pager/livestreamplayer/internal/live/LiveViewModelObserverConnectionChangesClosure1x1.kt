/*
 * On each network availability change, reconnects the view model's web socket when the network
 * becomes available, and does nothing when it is lost.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

internal class LiveViewModelObserverConnectionChangesClosure1x1 constructor(private val viewModel: LiveViewModel) :
    suspend (Boolean) -> Unit {

    override suspend fun invoke(isAvailable: Boolean) {
        if (isAvailable) {
            viewModel.logger.i("${viewModel.streamable.id} - Network is available, trying to connect channel if not connected")
            viewModel.connectWebSocket()
        }
    }
}
