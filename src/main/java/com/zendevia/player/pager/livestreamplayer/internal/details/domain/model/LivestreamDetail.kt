package com.zendevia.player.pager.livestreamplayer.internal.details.domain.model

import com.zendevia.common.Interaction

/**
 * The detail resource for the livestream.
 *
 * @property disabledEntities list containing the entities disabled in the livestream
 * @property interactions list containing the interactions added in the livestream
 */
internal data class LivestreamDetail(
    val disabledEntities: List<LivestreamDetailEntity>,
    val interactions: List<Interaction>
)
