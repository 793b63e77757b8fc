/*
 * Bridges an upstream replay stream to a downstream collector of highlight events. The repository
 * converts each received ReplayEvent, and only non-null results are emitted, so a dropped action
 * produces no downstream emission. Each emit suspends until the downstream collector returns.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MappedHighlightProductEventsCollector(
    private val collector: FlowCollector<HighlightProductEvent>,
    private val repository: HighlightProductEventsRepositoryReplayImpl
) : FlowCollector<ReplayEvent<out LivestreamReplayAction>> {

    override suspend fun emit(value: ReplayEvent<out LivestreamReplayAction>) {
        val event = repository.toHighlightProductEvent(value)
        event?.let {
            collector.emit(it)
        }
    }
}
