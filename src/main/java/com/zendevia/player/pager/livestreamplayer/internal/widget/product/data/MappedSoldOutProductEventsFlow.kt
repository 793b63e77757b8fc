/*
 * A custom Flow for sold-out events: collecting it collects the upstream disable-event flow
 * through a new MappedSoldOutProductEventsCollector. The mapping therefore runs lazily for each
 * collector, and each collect starts its own upstream collection.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.channelconn.product.LivestreamProductDisableEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.SoldOutProductEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedSoldOutProductEventsFlow(
    private val upstream: Flow<LivestreamProductDisableEvent>,
    private val repository: SoldOutProductEventsRepositoryLiveImpl
) : Flow<SoldOutProductEvent> {

    override suspend fun collect(collector: FlowCollector<SoldOutProductEvent>) {
        upstream.collect(
            MappedSoldOutProductEventsCollector(
                collector = collector,
                repository = repository
            )
        )
    }
}
