/*
 * Turns raw channel messages into highlight events and passes them to the upstream collector,
 * dropping every other message. Only event names in LivestreamEntityHandler.highlightEventTypes
 * are examined. A highlight or unhighlight message becomes either a single-entity event or a list
 * event, and a non-error phx_reply becomes a reset carrying the current highlighted list. Entities
 * whose type parseEntity does not recognise are dropped, so a list event can hold fewer entries
 * than the message did.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class HighlightEventFilter(
    private val upstream: FlowCollector<Any>,
    private val handler: LivestreamEntityHandler,
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        with(value) {
            if (event in LivestreamEntityHandler.highlightEventTypes) {
                when (event) {
                    "highlight_entity" -> {
                        (payload["payload"] as? Map<*, *>)?.let { data ->
                            val entities = data["entities"] as? List<*>
                            // A list of two or more goes out as one list event, and each element
                            // is cast to a map, so a non-map element throws. For example, three
                            // entities with one unknown type give EntitiesHighlighted with 2
                            // entries. An empty list, a one-element list or a missing list falls
                            // through to the single path.
                            if (entities != null && entities.size > 1) {
                                upstream.emit(
                                    entities
                                        .mapNotNull { LivestreamEntityHandler.parseEntity(it as Map<*, *>) }
                                        .let(::EntitiesHighlighted),
                                )
                            } else {
                                // The single path parses the payload map itself rather than a list
                                // element, so entity_id and entity_type must sit at that level. An
                                // unknown type emits nothing.
                                LivestreamEntityHandler.parseEntity(data)
                                    ?.let(::EntityHighlighted)
                                    ?.let { upstream.emit(it) }
                            }
                        }
                    }
                    "unhighlight_entity" -> {
                        (payload["payload"] as? Map<*, *>)?.let { data ->
                            val entities = data["entities"] as? List<*>
                            if (entities != null && entities.size > 1) {
                                upstream.emit(
                                    entities
                                        .mapNotNull { LivestreamEntityHandler.parseEntity(it as Map<*, *>) }
                                        .let(::EntitiesUnhighlighted),
                                )
                            } else {
                                LivestreamEntityHandler.parseEntity(data)
                                    ?.let(::EntityUnhighlighted)
                                    ?.let { upstream.emit(it) }
                            }
                        }
                    }
                    "phx_reply" -> {
                        // Any status other than error, including null, counts as success. A
                        // missing or non-list highlighted_entities emits nothing.
                        if (status != "error") {
                            (payload["highlighted_entities"] as? List<*>)
                                ?.mapNotNull { LivestreamEntityHandler.parseEntity(it as Map<*, *>) }
                                ?.let(::HighlightedEntitiesReset)
                                ?.let { upstream.emit(it) }
                        }
                    }
                }
            }
        }
    }
}
