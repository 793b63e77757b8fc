/*
 * Text settings for the pinned message: collapsed shows three lines and ends with an ellipsis,
 * while expanded raises the limit and removes the ellipsis.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.text.TextUtils

internal data class TextViewState(
    val maxLines: Int,
    val ellipsize: TextUtils.TruncateAt?,
    val isSingleLine: Boolean
) {

    companion object {
        private const val COLLAPSED_MAX_LINES = 3
        /**
         * A high cap, so an expanded message shows in full unless it is longer than this.
         */
        private const val EXPANDED_MAX_LINES = 100

        fun collapsed() = TextViewState(
            maxLines = COLLAPSED_MAX_LINES,
            ellipsize = TextUtils.TruncateAt.END,
            isSingleLine = false
        )

        fun expanded() = TextViewState(
            maxLines = EXPANDED_MAX_LINES,
            ellipsize = null,
            isSingleLine = false
        )
    }
}
