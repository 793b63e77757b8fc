/*
 * Event for one highlighted entity, parsed from the message's nested payload map itself.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

internal data class EntityHighlighted(
    val entity: LivestreamEntity,
) : EntityListener {
    override fun toString(): String = "Highlighted(entity=$entity)"
}
