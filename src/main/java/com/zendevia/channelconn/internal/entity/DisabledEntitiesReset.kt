/*
 * Carries the full list of disabled entities from a successful phx_reply, sent as one event on the
 * toggle stream.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

internal data class DisabledEntitiesReset(
    val disabledEntities: List<LivestreamEntity>,
) : EntityContract {
    override fun toString(): String = "ResetEvent(disabledEntities=$disabledEntities)"
}
