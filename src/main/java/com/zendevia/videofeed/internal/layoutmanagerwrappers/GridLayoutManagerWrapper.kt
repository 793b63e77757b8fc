package com.zendevia.videofeed.internal.layoutmanagerwrappers

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

internal class GridLayoutManagerWrapper(
    context: Context?,
    spanCount: Int,
) : GridLayoutManager(context, spanCount) {
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
