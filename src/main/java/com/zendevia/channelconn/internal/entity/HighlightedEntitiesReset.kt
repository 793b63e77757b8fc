package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

internal data class HighlightedEntitiesReset(
    val highlightedEntities: List<LivestreamEntity>,
) : EntityListener {
    /**
     * Carries the full highlighted set from a non-error reply, replacing earlier highlights.
     */
    override fun toString(): String = "ResetEvent(highlightedEntities=$highlightedEntities)"
}
