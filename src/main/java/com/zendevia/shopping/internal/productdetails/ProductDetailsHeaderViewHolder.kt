package com.zendevia.shopping.internal.productdetails

import androidx.core.view.isVisible
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsHeaderBinding

/**
 * ViewHolder for the product details header item (image pager + optional key-moment badge).
 */
internal class ProductDetailsHeaderViewHolder(
    val binding: FwShoppingItemProductDetailsHeaderBinding,
    private val imageLoader: ImageLoader
) : ProductDetailsViewHolder(binding.root) {

    /**
     * Configures the key-moment badge and the image pager, then wires the
     * page-change callback that keeps the "n/N" label in sync.
     *
     * @param item Bound item, expected to be a [HeaderItem].
     */
    override fun bind(item: ProductDetailsItem) {
        // Throws ClassCastException if the adapter routes any other item type here.
        item as HeaderItem
        binding.keyMoment.init(item.theme == ShoppingTheme.DARK)
        binding.keyMoment.isVisible = item.isKeyMomentVisible
        // The listener is set even when the badge is hidden; a null callback makes a click do
        // nothing.
        binding.keyMoment.setOnClickListener { item.onKeyMomentClick?.invoke() }
        binding.imagePager.init(item.images, imageLoader)
    }
}
