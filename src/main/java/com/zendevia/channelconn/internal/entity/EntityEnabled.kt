/*
 * Event for one entity parsed from an enable_entity message's nested payload.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

internal data class EntityEnabled(
    val entity: LivestreamEntity,
) : EntityContract {
    override fun toString(): String = "Enabled(entity=$entity)"
}
