package com.zendevia.player.common.widget.title

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.player.common.databinding.FwPlayerCommonViewTitleBinding

/**
 * TitleView is a custom [FrameLayout] that displays a title.
 */
class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflating with attachToParent = true adds the layout directly under this FrameLayout, so the
     * view is ready to show as soon as construction finishes.
     */
    private val binding = FwPlayerCommonViewTitleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Sets the title text for the [TitleView].
     *
     * @param title The title to be set.
     */
    fun setTitle(title: String) {
        // Replaces the shown text in full on every call.
        binding.title.text = title
    }
}
