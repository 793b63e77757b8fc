/*
 * A cart icon view that can be tinted from a color resource and shows its badge only when the cart
 * is not empty.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.zendevia.shopping.databinding.FwShoppingCartViewBinding

internal class ShoppingCartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The two-argument inflate adds the layout's views directly to this frame.
     */
    private val binding: FwShoppingCartViewBinding =
        FwShoppingCartViewBinding.inflate(
            LayoutInflater.from(context),
            this,
        )

    fun setColor(
        @ColorRes colorRes: Int,
    ) {
        binding.ivShoppingCart.setColorFilter(
            ContextCompat.getColor(
                context,
                colorRes,
            ),
        )
    }

    fun setIsEmpty(isEmpty: Boolean) {
        // isGone also removes the badge from layout, so an empty cart leaves no space for it.
        binding.badge.isGone = isEmpty
    }
}
