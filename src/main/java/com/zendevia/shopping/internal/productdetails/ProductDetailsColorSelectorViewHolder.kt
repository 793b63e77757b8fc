/*
 * Binds a color selector row by painting its divider from the item's color resource and handing
 * the item's attribute to the selector view, along with a listener that forwards each picked color
 * to the adapter.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.core.content.ContextCompat
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsColorSelectorBinding

internal class ProductDetailsColorSelectorViewHolder(
    private val viewModel: ProductDetailsAdapter,
    private val binding: FwShoppingItemProductDetailsColorSelectorBinding
) : ProductDetailsViewHolder(binding.root) {

    override fun bind(item: ProductDetailsItem) {
        with(binding.root.context) {
            // The cast throws ClassCastException if any item other than a ColorSelectorItem is
            // bound to this holder.
            item as ColorSelectorItem
            binding.divider.setBackgroundColor(
                ContextCompat.getColor(this, item.dividerColorRes)
            )

            binding.colorSelector.setData(
                item.attribute,
                ColorSelectedListener(viewModel)
            )
        }
    }
}
