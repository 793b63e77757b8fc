/*
 * A frame layout holding an inflated key-moment layout with dark and light variants; init shows
 * exactly one of them to match the theme.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.shopping.databinding.FwShoppingKeyMomentViewBinding

internal class ProductKeyMomentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view at construction, so its children exist before init is
     * called.
     */
    val binding: FwShoppingKeyMomentViewBinding =
        FwShoppingKeyMomentViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun init(
        isDarkMode: Boolean,
    ) {
        binding.keyMomentDark.isVisible = isDarkMode
        binding.keyMomentLight.isVisible = !isDarkMode
    }
}
