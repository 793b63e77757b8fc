/*
 * Event for one entity parsed from a disable_entity message's nested payload.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

internal data class EntityDisabled(
    val entity: LivestreamEntity,
) : EntityContract {
    override fun toString(): String = "Disabled(entity=$entity)"
}
