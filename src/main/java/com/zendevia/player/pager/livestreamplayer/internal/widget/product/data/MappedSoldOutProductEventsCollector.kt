/*
 * Receives disable events from upstream, converts each one through toDisableProductEvent and
 * forwards only non-null results. Single events about non-product entities are therefore dropped,
 * while Reset events always pass through.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.channelconn.product.LivestreamProductDisableEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.SoldOutProductEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MappedSoldOutProductEventsCollector(
    private val collector: FlowCollector<SoldOutProductEvent>,
    private val repository: SoldOutProductEventsRepositoryLiveImpl
) : FlowCollector<LivestreamProductDisableEvent> {

    override suspend fun emit(value: LivestreamProductDisableEvent) {
        val event = repository.toDisableProductEvent(value)
        event?.let {
            collector.emit(it)
        }
    }
}
