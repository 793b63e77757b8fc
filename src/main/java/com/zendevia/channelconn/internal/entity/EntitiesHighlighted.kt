/*
 * Event sent when a highlight_entity message lists two or more entities, holding every entry that
 * parsed.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

internal data class EntitiesHighlighted(
    val entities: List<LivestreamEntity>,
) : EntityListener {
    override fun toString(): String = "Highlighted(entities=$entities)"
}
