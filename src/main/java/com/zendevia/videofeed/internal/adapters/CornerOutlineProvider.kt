package com.zendevia.videofeed.internal.adapters

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips a view to a rectangle with all four corners rounded by [radius] pixels. */
internal class CornerOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
