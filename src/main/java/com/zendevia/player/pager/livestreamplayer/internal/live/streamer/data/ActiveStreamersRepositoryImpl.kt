/*
 * Keeps a live set of active streamers from the data source's event stream. Each join, leave,
 * update or reset changes a set owned by the repository, and a copy of that set goes downstream
 * after every event. The custom flow passes each collected event to a collector holding a
 * reference back to the repository, so every collection reads and changes the same set.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.data

import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent.ResetEvent
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent.StreamerEvent
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

internal class ActiveStreamersRepositoryImpl(
    livestreamStreamerDataSource: LivestreamStreamerDataSource,
) : ActiveStreamersRepository {

    /**
     * Membership follows LivestreamStreamer equality, so a repeated join of an equal streamer
     * leaves a single entry.
     */
    private val activeStreamers: MutableSet<LivestreamStreamer> = mutableSetOf()

    /**
     * Null events are dropped here, before the collector casts each value to a streamer event.
     */
    override val activeStreamersFlow: Flow<Set<LivestreamStreamer>> =
        livestreamStreamerDataSource.streamerEventFlow.filterNotNull()
            .run { ActiveStreamersFlow(source = this, repository = this@ActiveStreamersRepositoryImpl) }

    // Keeps the set of active streamers in sync with the incoming events and emits a snapshot after each one
    private class ActiveStreamersFlow(
        private val source: Flow<LivestreamStreamerEvent>,
        private val repository: ActiveStreamersRepositoryImpl,
    ) : Flow<Set<LivestreamStreamer>> {

        override suspend fun collect(collector: FlowCollector<Set<LivestreamStreamer>>) {
            source.collect(ActiveStreamersFlowCollector(collector, repository))
        }

        class ActiveStreamersFlowCollector<T>(
            private val downstream: FlowCollector<Set<LivestreamStreamer>>,
            private val repository: ActiveStreamersRepositoryImpl,
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                when (val event = value as LivestreamStreamerEvent) {
                    is StreamerEvent.Join -> {
                        repository.activeStreamers.add(event.streamer)
                    }
                    is StreamerEvent.Leave -> {
                        repository.activeStreamers.remove(event.streamer)
                    }
                    is ResetEvent -> {
                        with(repository) {
                            activeStreamers.clear()
                            // A reset replaces the whole set: holding A and B, a reset listing
                            // only C leaves just C.
                            activeStreamers.addAll(event.activeStreamers)
                        }
                    }
                    is StreamerEvent.Update -> {
                        // Only a streamer already present, matched by uid, is replaced, and an
                        // update for an unknown uid changes nothing but still emits. Remove then
                        // add swaps in the new object even when the two do not compare equal.
                        repository.activeStreamers.find { it.uid == event.streamer.uid }?.let { oldStreamer ->
                            with(repository.activeStreamers) {
                                remove(oldStreamer)
                                add(event.streamer)
                            }
                        }
                    }
                }
                // toSet copies the set, so a downstream snapshot is unaffected by later events.
                downstream.emit(repository.activeStreamers.toSet())
            }
        }
    }
}
