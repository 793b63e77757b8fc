/*
 * Sets a click handler that runs only once per debounce interval, 700 ms by default.
 */
package com.zendevia.utility

import android.view.View
import com.zendevia.utility.internal.DebouncedClickListener

fun View.setOnSingleClick(doClick: View.() -> Unit) {
    // The debounce flag lives in DebouncedClickListener's companion, so every view wired this way
    // shares one window.
    this.setOnClickListener(object : DebouncedClickListener() {
        override fun onSingleClick(view: View) {
            doClick(view)
        }
    })
}
