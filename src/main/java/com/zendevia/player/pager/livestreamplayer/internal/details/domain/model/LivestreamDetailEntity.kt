package com.zendevia.player.pager.livestreamplayer.internal.details.domain.model

/**
 * [entityId] of the [LivestreamDetailEntity] which was disabled in the livestream
 */
internal data class LivestreamDetailEntity(val entityId: String, val entityType: String)
