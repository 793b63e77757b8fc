package com.zendevia.utility.internal

import android.view.View

/**
 * A Custom Debounced Click Listener to prevent accidental rapid-touch clicks.
 * i.e. When the user double taps on a button, prevent 2 clicks from being registered.
 */
internal abstract class DebouncedClickListener(
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS
) : View.OnClickListener {

    /**
     * The gate is shared by all instances; the first click closes it and the view's handler
     * reopens it after the interval, e.g. a second tap 300 ms later with the default 700 ms is
     * ignored.
     */
    override fun onClick(view: View) {
        if (enabled) {
            enabled = false
            // Reopening is posted before the callback, so it is scheduled even if onSingleClick
            // throws.
            view.postDelayed(ENABLE_AGAIN, intervalMillis)
            onSingleClick(view)
        }
    }

    abstract fun onSingleClick(view: View)

    companion object {

        private const val DEFAULT_INTERVAL_MILLIS = 700L

        @JvmStatic
        var enabled = true

        private val ENABLE_AGAIN = Runnable { enabled = true }
    }
}
