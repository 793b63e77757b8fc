/*
 * Accessibility delegate for one feed item: when the node being described already has
 * accessibility focus, it reports the position captured at construction back through the holder's
 * callback. It also relabels the click action, so screen readers announce that activating the item
 * opens it full screen.
 */
package com.zendevia.videofeed.internal.adapters

import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.zendevia.videofeed.R

internal class AccessibilityFocusDelegate(
    private val holder: FeedViewHolder,
    private val position: Int
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(v, info)
        if (info.isAccessibilityFocused)
            holder.onAccessibilityFocused(v, position)
        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK,
                holder.itemView.context.getString(R.string.fw_video_feed__talkback_opens_in_full_screen)
            )
        )
    }
}
