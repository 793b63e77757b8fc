/*
 * Chooses which corners to round, all of them by default, and the radius, which defaults to zero.
 */
package com.zendevia.imageloader

data class FwRoundedCorner(
    val roundTopLeftCorner: Boolean = true,
    val roundTopRightCorner: Boolean = true,
    val roundBottomRightCorner: Boolean = true,
    val roundBottomLeftCorner: Boolean = true,
    val radius: Float = 0f
)
