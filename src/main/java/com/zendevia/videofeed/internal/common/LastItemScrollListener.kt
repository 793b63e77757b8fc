/*
 * Calls onLastItemReached while scrolling once the end of the list comes near, at most once per
 * item count. After firing, it ignores scrolls until the layout manager reports a different count,
 * such as after more items arrive. Without a LinearLayoutManager, the first visible position
 * counts as 0.
 */
package com.zendevia.videofeed.internal.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LastItemScrollListener(private val onLastItemReached: () -> Unit) : RecyclerView.OnScrollListener() {

    private var previousItemCount = 0
    private var visibleChildCount = 0
    private var totalItemCount = 0
    private var loadEnabled = true
    private val threshold = 5

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleChildCount = recyclerView.childCount
        totalItemCount = recyclerView.layoutManager?.itemCount ?: 0
        val firstVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

        if (loadEnabled) {
            if (totalItemCount == 0) previousItemCount = 0

            if (totalItemCount != previousItemCount) {
                previousItemCount = totalItemCount
                loadEnabled = false
            }
        }

        if (loadEnabled) { return }

        // With 20 items, 5 children laid out and the first visible at 10, 15 <= 15, so it fires.
        if (totalItemCount - visibleChildCount <= firstVisibleItemPosition + threshold) {
            onLastItemReached()
            loadEnabled = true
        }
    }
}
