package com.zendevia.videofeed.internal.layoutmanagerwrappers

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Non-reversed [LinearLayoutManager] that does not support predictive item animations.
 */
internal class LinearLayoutManagerWrapper(
    context: Context?,
    orientation: Int,
) : LinearLayoutManager(context, orientation, false) {
    /**
     * Returning false makes RecyclerView skip the pre-layout pass, so items animate by simple
     * adds, removes and moves rather than predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
