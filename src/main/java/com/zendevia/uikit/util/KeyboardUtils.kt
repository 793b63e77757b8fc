/*
 * Detects soft keyboard show and hide by comparing the decor view's height with its visible
 * display frame on each global layout pass, and reports only changes to one listener. Start with
 * observerKeyboardStateChanges; call destroy to unregister the layout callback and drop the
 * listener.
 */
package com.zendevia.uikit.util

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

internal class KeyboardUtils {

    private lateinit var rootView: View

    private var wasKeyboardOpened = false

    private var listener: KeyboardVisibilityListener? = null

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)

        // The keyboard is considered open when it hides more of the root view than the margin
        val heightDiff = rootView.height - (rect.height())
        // With a 2000 px root and a 1200 px visible frame, the 800 px difference exceeds the
        // margin, so the keyboard counts as open.
        val croppedKeyboardNow = heightDiff > ERROR_MARGIN

        val isKeyboardStateChanged = croppedKeyboardNow != wasKeyboardOpened
        if (isKeyboardStateChanged) {
            listener?.onKeyboardStateChange(croppedKeyboardNow)
        }

        // The state is saved on every pass, so the next pass compares against the latest result.
        wasKeyboardOpened = croppedKeyboardNow
    }

    fun destroy() {
        listener = null
        // If destroy runs before observation starts, reading the uninitialized lateinit rootView
        // would throw.
        if (!::rootView.isInitialized) {
            return
        }
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    fun observerKeyboardStateChanges(
        activity: Activity,
        listener: KeyboardVisibilityListener
    ) {
        rootView = activity.window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        this.listener = listener
    }

    internal fun interface KeyboardVisibilityListener {
        fun onKeyboardStateChange(isVisible: Boolean)
    }

    companion object {
        /**
         * The margin is scaled once from 100 by system display density, e.g. 275 px at density
         * 2.75.
         */
        private val ERROR_MARGIN = 100.toDp()

        private fun Int.toDp(): Int =
            (this * Resources.getSystem().displayMetrics.density).toInt()
    }
}
