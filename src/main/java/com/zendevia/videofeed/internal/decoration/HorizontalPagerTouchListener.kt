package com.zendevia.videofeed.internal.decoration

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.videofeed.FireworkRecyclerView

/**
 * While [recyclerView] can still scroll horizontally towards its end, keeps the parent from
 * intercepting move events; once it can't, lets the parent intercept again and removes itself.
 */
internal class HorizontalPagerTouchListener(
    private val recyclerView: FireworkRecyclerView
) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val action = e.action
        return when {
            // Positive direction means towards the end of the list; while it can still move that
            // way, moves stay with this list.
            recyclerView.canScrollHorizontally(2) -> {
                when (action) {
                    MotionEvent.ACTION_MOVE -> rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                false
            }
            else -> {
                when (action) {
                    MotionEvent.ACTION_MOVE -> rv.parent.requestDisallowInterceptTouchEvent(false)
                }
                // Once the end is reached the listener unregisters itself, so it only guards the
                // first swipe to the end.
                recyclerView.removeOnItemTouchListener(this)
                // Returning false leaves the current gesture with the list and its items.
                false
            }
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
