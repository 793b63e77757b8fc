/*
 * Wraps the upstream replay Flow so that collecting it collects upstream through a fresh
 * MappedHighlightProductEventsCollector, which gives a mapped and filtered stream without flow
 * operators. Each collect call starts a separate upstream collection, and nothing runs until
 * collection begins.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedHighlightProductEventsFlow(
    private val upstream: Flow<ReplayEvent<out LivestreamReplayAction>>,
    private val repository: HighlightProductEventsRepositoryReplayImpl
) : Flow<HighlightProductEvent> {

    override suspend fun collect(collector: FlowCollector<HighlightProductEvent>) {
        upstream.collect(
            MappedHighlightProductEventsCollector(
                collector = collector,
                repository = repository
            )
        )
    }
}
