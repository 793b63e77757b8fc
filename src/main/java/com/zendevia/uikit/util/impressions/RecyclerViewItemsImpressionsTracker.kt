/*
 * Reports which RecyclerView positions count as seen once the list has rested for
 * impressionMillis. init registers this object as the scroll listener and starts a first check
 * through the shared ImpressionTimer. Going idle restarts that timer and any other scroll state
 * cancels it, so only one check is pending at a time. When the timer fires, notifyImpressions
 * either hands the visible, ready positions to the ImpressionsListener or re-arms the timer if a
 * visible item fails an ItemViewReadyCriterion. destroy detaches the listener and clears the state
 * that later checks depend on.
 */
package com.zendevia.uikit.util.impressions

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.getUnwrappedContext

/**
 * Tracks impressions for recycler view items, cares only about those that satisfies [impressionVisibilityPercentage] threshold.
 *
 * Underlying [ImpressionTimer] tracks impressions, basically if items stay in viewport longer than [impressionMillis], then it triggers callback.
 *
 * @param impressionVisibilityPercentage an integer value, a threshold for the items to be visible above it in order for the impression to be triggered
 * @param impressionMillis delay before notifying about items satisfying the threshold
 * @param impressionTimer underlying [ImpressionTimer] tracker
 */
internal class RecyclerViewItemsImpressionsTracker(
    private val impressionVisibilityPercentage: Int,
    private val impressionMillis: Long,
    private val impressionTimer: ImpressionTimer
) : RecyclerView.OnScrollListener() {

    /**
     * Receives positions from getViewPortItemsPositions; notifyImpressions calls it only with a
     * non-empty set.
     */
    fun interface ImpressionsListener {

        fun onImpressionReceived(positions: Set<Int>)
    }

    private var recyclerView: RecyclerView? = null
    /**
     * Span count for grid layouts and 1 otherwise, fixed at init; it sets how many positions
     * isItemInFirstOrLastRow treats as an edge row.
     */
    private var columnCount: Int = 0
    /**
     * When true, scheduleImpressionsCheck also waits until the list's vertical midpoint is at or
     * above the bottom of the screen.
     */
    private var ignoreIfLessThanHalfVisible: Boolean = false
    /**
     * Replaced wholesale by init; when empty, every item counts as ready.
     */
    private val itemReadyCriteria: MutableSet<ItemViewReadyCriterion> = mutableSetOf()
    private var onImpressionListener: ImpressionsListener? = null

    /**
     * Falls back to vertical when there is no list, no layout manager, or a manager without an
     * orientation; the result picks the axis that isVisibleAboveThreshold measures.
     */
    private fun getOrientation(): Int {
        val layoutManager = recyclerView?.layoutManager ?: return RecyclerView.VERTICAL
        return when (layoutManager) {
            is GridLayoutManager -> layoutManager.orientation
            is LinearLayoutManager -> layoutManager.orientation
            else -> RecyclerView.VERTICAL
        }
    }

    private fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    private fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    /**
     * Uses the top of the window's visible display frame as the status bar height, or 0 when the
     * list's unwrapped context is not an Activity.
     */
    private fun getStatusBarHeight(): Int {
        val rectangle = Rect()
        val window = (recyclerView?.getUnwrappedContext() as? Activity)?.window ?: return 0
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        return rectangle.top
    }

    /**
     * Returns the on-screen y of the view's vertical midpoint: a view at y 1800 with height 400
     * gives 2000, which lies past a 1920-pixel screen.
     */
    private fun halfVisibleHeight(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1] + (view.height / 2)
    }

    /**
     * True as soon as one visible position that has a laid-out view fails a criterion; positions
     * without a view are skipped.
     */
    private fun hasItemsThatAreNotReady(layoutManager: LinearLayoutManager): Boolean {
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        if (firstVisibleItem > lastVisibleItem) {
            return false
        }
        for (index in firstVisibleItem..lastVisibleItem) {
            val view = layoutManager.findViewByPosition(index)
            if (view != null && itemIsNotReady(view)) {
                return true
            }
        }
        return false
    }

    /**
     * Checks what is the index of item inside current row, returns true if it is in first or last row.
     */
    private fun isItemInFirstOrLastRow(index: Int, firstIndex: Int, lastIndex: Int): Boolean =
        index < firstIndex + columnCount || index >= lastIndex - columnCount

    /**
     * Measures only along the scroll axis: with a threshold of 50 and a vertical item 300 pixels
     * tall, at least 150 pixels must be visible. An unexpected orientation never passes.
     */
    private fun isVisibleAboveThreshold(view: View): Boolean {
        val threshold = impressionVisibilityPercentage / 100.0
        val rect = Rect()
        val visible = view.getGlobalVisibleRect(rect)
        if (visible.not()) {
            return false
        }
        val isThresholdReached = when (getOrientation()) {
            RecyclerView.HORIZONTAL -> {
                rect.width() >= view.width * threshold
            }

            RecyclerView.VERTICAL -> {
                rect.height() >= view.height * threshold
            }

            else -> {
                false
            }
        }
        return isThresholdReached
    }

    /**
     * Requires the view to be shown, to have some visible area, and to overlap the screen with a
     * band the size of the status bar removed at both the top and the bottom.
     */
    private fun isVisibleOnScreen(view: View?): Boolean {
        if (view == null) {
            return false
        }
        if (!view.isShown) {
            return false
        }
        val bounds = Rect()
        if (view.getGlobalVisibleRect(bounds).not()) {
            return false
        }
        // Screen rectangle without the status bar height at the top and the same margin at the bottom.
        val adjustedContentRect =
            Rect(0, getStatusBarHeight(), getScreenWidth(), getScreenHeight() - getStatusBarHeight())
        // Rect.intersect trims bounds in place and returns whether the two rectangles overlap.
        return bounds.intersect(adjustedContentRect)
    }

    private fun itemIsNotReady(itemView: View?): Boolean {
        if (itemView == null) {
            return false
        }
        return itemReadyCriteria.any { it.isItemViewReady(itemView).not() }
    }

    /**
     * Returns without reporting unless the list uses a LinearLayoutManager (GridLayoutManager
     * included) and is attached to a window.
     */
    private fun notifyImpressions() {
        val currentRecyclerView = recyclerView ?: return
        val layoutManager = currentRecyclerView.layoutManager as? LinearLayoutManager ?: return

        if (currentRecyclerView.isAttachedToWindow.not()) {
            return
        }
        val hasItemsThatAreNotReady = hasItemsThatAreNotReady(layoutManager)

        val viewPortItemsPositions = getViewPortItemsPositions()
        // Nothing is reported while any visible item is not ready, even if other positions
        // qualify; the whole viewport waits for the next attempt.
        if (viewPortItemsPositions.isNotEmpty() && hasItemsThatAreNotReady.not()) {
            onImpressionListener?.onImpressionReceived(viewPortItemsPositions)
        }

        if (hasItemsThatAreNotReady) {
            // Try later after items will be "ready".
            tryReportImpressionsLater()
        }
    }

    /**
     * Repeats the impressions check after [impressionMillis].
     */
    private fun tryReportImpressionsLater() {
        impressionTimer.startRecord(impressionMillis) {
            notifyImpressions()
        }
    }

    /**
     * Stops only the pending timer; the scroll listener stays registered, so the next idle scroll
     * starts a new countdown.
     */
    fun cancelImpressionsCheck() {
        impressionTimer.cancelRecord()
    }

    /**
     * Afterwards scheduleImpressionsCheck and notifyImpressions return early, because the list
     * reference is gone.
     */
    fun destroy() {
        recyclerView?.removeOnScrollListener(this)
        recyclerView = null
        onImpressionListener = null
        impressionTimer.cancelRecord()
    }

    /**
     * Returns a set of indexes of items that are in the viewport and are satisfying the [impressionVisibilityPercentage] threshold.
     */
    fun getViewPortItemsPositions(): Set<Int> {
        val currentRecyclerView = recyclerView ?: return emptySet()
        val layoutManager = currentRecyclerView.layoutManager as? LinearLayoutManager ?: return emptySet()
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val positions = mutableSetOf<Int>()
        val adapter = recyclerView?.adapter ?: return emptySet()

        for (i in firstVisibleItem..lastVisibleItem) {
            val view = layoutManager.findViewByPosition(i)
            // Positions past the adapter's current item count are skipped. Inner rows qualify once
            // they are on screen, and only the first and last rows must also meet the percentage
            // threshold. With first 10, last 21 and 3 columns, positions 10–12 and 18–21 are the
            // edge rows.
            if (view != null
                && adapter.itemCount > i
                && itemIsNotReady(view).not()
                && isVisibleOnScreen(view)
                && (!isItemInFirstOrLastRow(i, firstVisibleItem, lastVisibleItem) || isVisibleAboveThreshold(view))
            ) {
                positions.add(i)
            }
        }
        return positions
    }

    fun init(
        recyclerView: RecyclerView,
        itemReadyCriteria: List<ItemViewReadyCriterion> = emptyList(),
        ignoreIfLessThanHalfVisible: Boolean = false,
        impressionsListener: ImpressionsListener
    ) {
        // Calling init again moves this listener off any previous list; the
        // criteria are replaced, not merged.
        this.recyclerView?.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)
        this.recyclerView = recyclerView
        val layoutManager = recyclerView.layoutManager
        // The column count is read only here, so a layout manager swapped after init keeps the old
        // count.
        columnCount = if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount
        } else {
            1
        }
        this.itemReadyCriteria.clear()
        this.itemReadyCriteria += itemReadyCriteria
        this.ignoreIfLessThanHalfVisible = ignoreIfLessThanHalfVisible
        onImpressionListener = impressionsListener
        // An immediate check covers content that is already on screen before any scroll happens.
        scheduleImpressionsCheck()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            // Dragging or settling cancels the countdown, so a check runs only after the list
            // stays idle for the full impressionMillis.
            RecyclerView.SCROLL_STATE_IDLE -> impressionTimer.startRecord(impressionMillis) { notifyImpressions() }
            else -> impressionTimer.cancelRecord()
        }
    }

    /**
     * Should be called each time when the items are changing and recheck is needed.
     */
    fun scheduleImpressionsCheck() {
        // The list is captured now; each retry calls this method again, which stops once destroy
        // has cleared the field.
        val currentRecyclerView = recyclerView ?: return
        impressionTimer.startRecord(impressionMillis) {
            val adapter = currentRecyclerView.adapter
            val correctSize = adapter != null && adapter.itemCount > 0
            // Polls every impressionMillis until the adapter has items and, with
            // ignoreIfLessThanHalfVisible, until the list's midpoint is on screen. Polling
            // continues until then unless it is cancelled, the tracker is destroyed, or a
            // scroll-triggered countdown replaces it.
            val shouldShow = when (ignoreIfLessThanHalfVisible) {
                true -> halfVisibleHeight(currentRecyclerView) <= getScreenHeight() && correctSize
                false -> correctSize
            }
            if (shouldShow) {
                notifyImpressions()
            } else {
                scheduleImpressionsCheck()
            }
        }
    }
}
