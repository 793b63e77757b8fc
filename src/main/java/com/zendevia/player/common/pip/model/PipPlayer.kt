/*
 * Optional embed instance id plus the active player's picture-in-picture flag.
 */
package com.zendevia.player.common.pip.model

internal data class PipPlayer(
    val embedInstanceId: String?,
    val isPipEnabledForActivePlayer: Boolean,
)
