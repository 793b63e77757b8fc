/*
 * Extends RecyclerView in two ways. The first is an optional, manifest-enabled extra layout pass
 * after each layout request. The second is a smooth scroll that centers a given child. The extra
 * pass is controlled by the requestedLayoutEnable flag, which the posted runnable resets.
 * Centering computes the child's offset from this view's center and scrolls by it along the layout
 * manager's axis.
 */
package com.zendevia.videofeed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.utility.getApplicationInfoCompat

open class FireworkRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    private var lastCenteredView: View? = null

    /**
     * Read once at construction; later manifest changes are not seen.
     */
    private var requestedLayoutEnable = getRequestedLayoutEnable()

    private fun getRequestedLayoutEnable(): Boolean {
        val applicationInfo = context.applicationContext.getApplicationInfoCompat(PackageManager.GET_META_DATA)
        // A missing meta-data bundle or key gives false. A value that is not a boolean makes the
        // cast throw.
        return applicationInfo.metaData?.get("Firework:RecyclerViewRequestLayoutEnable") as Boolean? ?: false
    }

    /**
     * Positive means the child is right of center. For example, with width 1000 and a child at
     * x=700 with width 200, the result is 800-500 = 300.
     */
    private fun getXOffsetFromCenter(view: View): Int {
        val centerX = width / 2
        val targetViewCenterX = view.x + view.width / 2
        return (targetViewCenterX - centerX).toInt()
    }

    /**
     * Same as the X offset but vertical; a positive value scrolls down.
     */
    private fun getYOffsetFromCenter(view: View): Int {
        val centerY = height / 2
        val targetViewCenterY = view.y + view.height / 2
        return (targetViewCenterY - centerY).toInt()
    }

    /**
     * After a layout request, lays this view out again on the next frame.
     *
     * This will only be applied when the 'Firework:RecyclerViewRequestLayoutEnable' manifest
     * meta-data value is set to true.
     */
    @SuppressLint("WrongCall")
    override fun requestLayout() {
        // The normal request always runs; the extra pass only adds to it.
        super.requestLayout()
        if (requestedLayoutEnable) {
            // The flag is cleared before posting, so several requests in one frame queue a single
            // runnable.
            requestedLayoutEnable = false
            post {
                // The flag is re-armed before laying out, so requests triggered by this pass can
                // schedule the next one.
                requestedLayoutEnable = true
                layout(left, top, right, bottom)
                // onLayout is called directly with the current bounds, so children are laid out
                // again even though the bounds are unchanged.
                onLayout(/* changed= */false, left, top, right, bottom)
            }
        }
    }


    fun smoothScrollToViewToCenter(view: View) {
        // This skips a repeat request for the same child. The view is remembered even after the
        // user scrolls it away, so only a different view scrolls until then.
        if (lastCenteredView == view) {
            return
        }
        // This is recorded before the type check, so a layout manager that matches neither branch
        // still marks the view as handled without scrolling.
        lastCenteredView = view
        layoutManager?.let { layoutManager ->
            when (layoutManager) {
                is GridLayoutManager -> {
                    // Grid is checked first because it extends LinearLayoutManager; it scrolls on
                    // both axes.
                    smoothScrollBy(
                        getXOffsetFromCenter(view),
                        getYOffsetFromCenter(view)
                    )
                }

                is LinearLayoutManager -> {
                    // A linear list scrolls only along its orientation, and the other axis stays
                    // 0.
                    if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
                        smoothScrollBy(
                            getXOffsetFromCenter(view),
                            0
                        )
                    } else {
                        smoothScrollBy(
                            0,
                            getYOffsetFromCenter(view)
                        )
                    }
                }
            }
        }
    }
}
