/*
 * Adds a fixed gap before every RecyclerView item except the adapter's first one. The gap goes on
 * the left in left-to-right layouts and on the right in right-to-left ones.
 */
package com.zendevia.shopping.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class HorizontalSpaceItemDecoration(
    private val spaceBetweenItemsPx: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Returns NO_POSITION (-1) for a view being removed, so that view still gets the gap.
        val itemPosition = parent.getChildAdapterPosition(view)
        val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL

        // Don't add space to the first item
        if (itemPosition != 0) {
            when (isRtl) {
                true -> outRect.right = spaceBetweenItemsPx
                else -> outRect.left = spaceBetweenItemsPx
            }
        }
    }
}
