/*
 * Reports when the user keeps dragging past the top or bottom edge of the list. Each gesture's
 * start Y is recorded in dispatchTouchEvent and in the touch listener. Every move then compares
 * raw Y with the previous value and, if the list can't scroll further that way, notifies the
 * listener. The touch listener is attached only while the view is in a window and returns false,
 * so normal scrolling still handles the events.
 */
package com.zendevia.shopping.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

@SuppressLint("ClickableViewAccessibility")
internal open class OverscrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    interface OverscrollListener {
        fun onTopOverscroll()

        fun onBottomOverscroll()
    }

    private var overscrollListener: OverscrollListener? = null
    /**
     * -1 until the first ACTION_DOWN; it holds raw screen coordinates, so it is unaffected by the
     * list's own movement.
     */
    private var lastY = -1f

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnTouchListener(touchListener)
    }

    override fun onDetachedFromWindow() {
        setOnTouchListener(null)
        super.onDetachedFromWindow()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A child may consume ACTION_DOWN, so record the start of every gesture here.
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            lastY = ev.rawY
        }
        return super.dispatchTouchEvent(ev)
    }

    private val touchListener = OnTouchListener { _, event ->
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.rawY
            MotionEvent.ACTION_SCROLL,
            MotionEvent.ACTION_MOVE,
            -> {
                val newY = event.rawY
                val isGoingDown = newY < lastY
                // A finger moving down the screen pulls content toward the top; it counts only
                // when the list can't scroll up.
                val isGoingTop = newY > lastY && !canScrollVertically(DIRECTION_UP)
                val isGoingBottom = isGoingDown && !canScrollVertically(DIRECTION_DOWN)

                if (isGoingTop) {
                    overscrollListener?.onTopOverscroll()
                }
                if (isGoingBottom) {
                    overscrollListener?.onBottomOverscroll()
                }
                lastY = newY
            }
            else -> Unit
        }

        false
    }

    fun removeOverScrollListener() {
        overscrollListener = null
    }

    fun setOverScrollListener(listener: OverscrollListener) {
        overscrollListener = listener
    }

    companion object {
        /**
         * Arguments for canScrollVertically: negative checks upward, positive checks downward.
         */
        private const val DIRECTION_UP = -1
        private const val DIRECTION_DOWN = 1
    }
}
