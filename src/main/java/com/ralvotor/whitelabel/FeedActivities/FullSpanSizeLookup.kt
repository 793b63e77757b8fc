/*
 * Gives every grid item a span size of two, whatever its position.
 */
package com.ralvotor.whitelabel.FeedActivities

import androidx.recyclerview.widget.GridLayoutManager

class FullSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 2
        }
}
