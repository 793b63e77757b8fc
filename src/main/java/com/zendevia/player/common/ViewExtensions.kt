package com.zendevia.player.common

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Lets the view fill its parent (full-bleed player mode).
 */
fun View.makeFullScreen() {
    val params = layoutParams ?: return
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    params.height = ViewGroup.LayoutParams.MATCH_PARENT
    if (params is ConstraintLayout.LayoutParams) {
        params.dimensionRatio = null
    }
    layoutParams = params
}

/**
 * Keeps the view at the player's 9:16 ratio inside its parent (fit player mode).
 */
fun View.makeFitMode() {
    val params = layoutParams ?: return
    if (params is ConstraintLayout.LayoutParams) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = 0
        params.dimensionRatio = FIT_MODE_RATIO
    }
    layoutParams = params
}

private const val FIT_MODE_RATIO = "9:16"

/**
 * Switches the player view and its container between fit mode (9:16, clipped to the outline) and
 * full-bleed mode (fills the screen, zoomed).
 */
fun com.zendevia.player.common.videoPlayer.VideoPlayerView.setPlayerMode(
    mode: com.zendevia.common.PlayerMode,
    container: ConstraintLayout
) {
    if (mode == com.zendevia.common.PlayerMode.FIT_MODE) {
        setResizeMode(PlayerResizeMode.FIT)
        container.clipToOutline = true
        container.makeFitMode()
    } else {
        setResizeMode(PlayerResizeMode.ZOOM)
        container.clipToOutline = false
        container.makeFullScreen()
    }
}
