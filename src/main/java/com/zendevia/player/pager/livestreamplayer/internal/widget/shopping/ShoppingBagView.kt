/*
 * A frame layout that inflates its shopping bag layout into itself at construction and adds no
 * behaviour of its own.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.shopping

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewShoppingBagBinding

internal class ShoppingBagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs){

    init {
        // Passing true attaches the inflated layout as a child of this frame.
        FwLivestreamPlayerViewShoppingBagBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
