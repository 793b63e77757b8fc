/*
 * Maps the pinned message arrow's two states to rotation angles in degrees.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

enum class ArrowRotation(val angle: Float) {
    UP(ANGLE_0),
    DOWN(ANGLE_180),
}

private const val ANGLE_0 = 0f
private const val ANGLE_180 = 180f
