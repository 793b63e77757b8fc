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
