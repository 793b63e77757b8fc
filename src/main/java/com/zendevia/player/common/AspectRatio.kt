/*
 * Bundles width and height with a ratio string and two aspect numbers.
 */
package com.zendevia.player.common

data class AspectRatio(
    val width: Int,
    val height: Int,
    val aspectRatioStr: String,
    val widthAspect: Int,
    val heightAspect: Int,
)
