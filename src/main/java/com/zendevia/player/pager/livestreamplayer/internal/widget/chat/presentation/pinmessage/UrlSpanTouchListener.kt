/*
 * Makes URL spans in a TextView respond to touch. A press highlights the link under the finger by
 * selecting its range in the given Spannable, and a release fires that link's click. The touch
 * point is mapped to a character offset through the view's Layout. Touches that miss a link clear
 * the selection and are not consumed, as are other actions and views that are not TextViews.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.annotation.SuppressLint
import android.text.Selection
import android.text.Spannable
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

internal class UrlSpanTouchListener(
    private val spannable: Spannable,
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action

        if (view !is TextView) return false

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates to text-layout coordinates: padding is subtracted, then
            // scroll is added, so text scrolled out of sight is counted.
            x -= view.totalPaddingLeft
            y -= view.totalPaddingTop

            x += view.scrollX
            y += view.scrollY

            val layout = view.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // A zero-length range returns spans covering this offset; only the first is used when
            // several overlap.
            val links = spannable.getSpans(off, off, URLSpan::class.java)
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(view)
                } else {
                    Selection.setSelection(spannable, spannable.getSpanStart(links[0]), spannable.getSpanEnd(links[0]))
                }
                return true
            } else {
                Selection.removeSelection(spannable)
            }
        }
        return false
    }
}
