package com.zendevia.videofeed.internal.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.ItemDecoration] that applies spacing around all items and, for linear (non-grid)
 * layouts, removes that spacing from the outermost edges of the list.
 *
 * The leading side of the first item, the trailing side of the last item and the sides across
 * the scroll axis of every item get no spacing.
 *
 * @param spacing Uniform gap in pixels applied on all four sides of every item.
 */
internal class EdgeSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    private val removeEdgeSpacing = true

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Apply uniform spacing on all 4 sides first
        outRect.set(spacing, spacing, spacing, spacing)
        // The spacing removal below depends on this flag; while it is false every item keeps the
        // full gap on all sides.
        if (!removeEdgeSpacing) return

        val layoutManager = parent.layoutManager
        // Grid layouts keep the uniform gap; checked before LinearLayoutManager because a grid is
        // also a linear manager.
        if (layoutManager is GridLayoutManager) return
        if (layoutManager !is LinearLayoutManager) return

        // May be NO_POSITION for a view being removed, in which case neither first nor last
        // matches and all spacing stays.
        val adapterPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return
        val isRtl = layoutManager.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val isFirst = adapterPosition == 0
        val isLast = adapterPosition == adapter.itemCount - 1

        when (layoutManager.orientation) {
            RecyclerView.HORIZONTAL -> {
                // Remove vertical spacing at top/bottom
                outRect.top = 0
                outRect.bottom = 0
                // For RTL, "first" appears on the right; for LTR, "first" is the left.
                if (isFirst) if (isRtl) outRect.right = 0 else outRect.left = 0
                if (isLast) if (isRtl) outRect.left = 0 else outRect.right = 0
            }
            RecyclerView.VERTICAL -> {
                // Remove vertical spacing at top/bottom for first/last items
                if (isFirst) outRect.top = 0
                if (isLast) outRect.bottom = 0
                // Horizontal flanks are always removed
                outRect.left = 0
                outRect.right = 0
            }
        }
    }
}
