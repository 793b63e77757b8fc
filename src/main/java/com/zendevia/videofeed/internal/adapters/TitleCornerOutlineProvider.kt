package com.zendevia.videofeed.internal.adapters

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds a thumbnail's corners by [radius] pixels: all four when [roundAllCorners] (no title
 * below it), else only the top two, the bottom edge meeting the stacked title square.
 */
internal class TitleCornerOutlineProvider(
    private val roundAllCorners: Boolean,
    private val radius: Int,
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        if (roundAllCorners) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        } else {
            // The rectangle reaches past the bottom edge so that only its top corners show rounded.
            outline.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
        }
    }
}
