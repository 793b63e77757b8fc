/*
 * Progress bar that swaps in the library's own indeterminate and progress drawables at
 * construction. If the layout sets fw__indeterminate_progress_color, it then tints the
 * indeterminate drawable with that color.
 */
package com.zendevia.uikit.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import com.zendevia.uikit.R

internal class FwProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs) {

    init {
        val inderminateDrawable = AppCompatResources.getDrawable(
            context,
            R.drawable.fw__ic_progress_bar
        )

        val horizontalDrawable = AppCompatResources.getDrawable(
            context,
            R.drawable.fw__ic_horizontal_progress_bar
        )
        setIndeterminateDrawable(inderminateDrawable)
        setProgressDrawable(horizontalDrawable)

        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.FwProgressBar)
            val color = ta.getColor(R.styleable.FwProgressBar_fw__indeterminate_progress_color, Color.TRANSPARENT)
            // Transparent serves as the unset default, so a color explicitly set to transparent is
            // ignored and the drawable keeps its own look.
            if (color != Color.TRANSPARENT) {
                setIndeterminateProgressColor(color = color)
            }
            ta.recycle()
        }
    }

    fun setIndeterminateProgressColor(@ColorInt color: Int) {
        // Tints whichever indeterminate drawable is current, so init calls it only after the
        // custom drawable is installed.
        indeterminateDrawable.setTint(color)
    }
}
