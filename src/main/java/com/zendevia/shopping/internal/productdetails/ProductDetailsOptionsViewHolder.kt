/*
 * Binds an attribute option row by setting the title and subtitle text and applying the text
 * color, arrow tint and divider colors from the item's color set. It also shows the unavailable
 * label only when needed and installs a single-click handler that reports the item's attribute to
 * the shared view model.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsOptionsBinding
import com.zendevia.shopping.internal.ProductUtils
import com.zendevia.utility.setOnSingleClick

internal class ProductDetailsOptionsViewHolder(
    private val viewModel: ProductDetailsAdapter,
    private val binding: FwShoppingItemProductDetailsOptionsBinding
) : ProductDetailsViewHolder(binding.root) {

    override fun bind(item: ProductDetailsItem) {
        with(binding.root.context) {
            item as OptionsItem

            binding.tvTitle.text = item.title
            // The title and subtitle use the same text color resource from the item's colors.
            binding.tvTitle.setTextColor(ContextCompat.getColor(this, item.colors.textColorRes()))
            binding.tvSubTitle.text = item.subTitle
            binding.tvSubTitle.setTextColor(ContextCompat.getColor(this, item.colors.textColorRes()))

            ProductUtils.setTintColor(binding.ivArrowRight, item.colors.arrowTintColorRes())

            binding.dividerBottom.setBackgroundColor(
                ContextCompat.getColor(this, item.colors.dividerColorRes())
            )
            binding.dividerTop.setBackgroundColor(
                ContextCompat.getColor(this, item.colors.dividerColorRes())
            )

            // Unavailable items show the label; available ones hide it.
            binding.tvUnavailable.isGone = !item.isUnavailable

            binding.root.setOnSingleClick {
                // The adapter's attribute click listener is cast to ProductDetailsFragment to
                // reach its view model's shared view model, so the cast throws if the listener has
                // any other type.
                val listener = viewModel.onAttributeClickListener
                (listener as ProductDetailsFragment).viewModel.sharedViewModel.onAttributeClicked(item.attribute)
            }
        }
    }
}
