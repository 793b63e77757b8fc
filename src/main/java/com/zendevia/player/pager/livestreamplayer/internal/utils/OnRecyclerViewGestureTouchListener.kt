/*
 * Routes each touch event the RecyclerView offers for interception through a gesture detector,
 * whose inner listener reports confirmed single taps and scrolls with negative distanceY to
 * subclasses. The detector's return value decides interception, so enableScroll controls whether
 * scroll gestures are taken away from the RecyclerView.
 */
package com.zendevia.player.pager.livestreamplayer.internal.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

internal abstract class OnRecyclerViewGestureTouchListener(
    context: Context
) : RecyclerView.SimpleOnItemTouchListener() {

    private val gestureDetector: GestureDetectorCompat =
        GestureDetectorCompat(context, RecyclerViewGestureListener())

    private var enableScroll = true

    abstract fun onSingleTap()

    abstract fun onScrollUp()

    fun enableVerticalScroll(enableScroll: Boolean) {
        this.enableScroll = enableScroll
    }

    final override fun onInterceptTouchEvent(
        rv: RecyclerView,
        e: MotionEvent
    ): Boolean {
        return gestureDetector.onTouchEvent(e)
    }

    inner class RecyclerViewGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // distanceY is the previous Y minus the current Y, so onScrollUp fires on every scroll
            // step with a negative value.
            if (distanceY < 0) {
                onScrollUp()
            }
            // Returning true while scrolling is disabled makes the RecyclerView intercept the
            // gesture instead of scrolling.
            return !enableScroll
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onSingleTap()
            return true
        }
    }
}
