/*
 * Binds one ProductListItem to a recycled product row, setting its text, key-moment button,
 * availability styling, icon and click handling. It reaches the image loader, the click listener
 * and the styling through the adapter. Because rows are reused, every property is set again on
 * each bind.
 */
package com.zendevia.shopping.internal.products

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.databinding.FwShoppingItemProductBinding
import com.zendevia.utility.setOnSingleClick

internal class ProductViewHolder(
    private val adapter: ProductListAdapter,
    private val binding: FwShoppingItemProductBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ProductListItem) {
        binding.tvTitle.text = item.productName

        binding.tvSubTitle.text = item.productPrice
        binding.tvSubTitle.isVisible = !item.hidePrice

        binding.keyMoment.init(item.theme == ShoppingTheme.DARK)
        binding.keyMoment.isVisible = item.hasKeyMoment
        // The listener is replaced on every bind, and a null onKeyMomentClicked makes a tap do
        // nothing.
        binding.keyMoment.setOnClickListener {
            handleKeyMomentClick(item, it)
        }

        // Availability is read once here, so the card's click handler uses the value from bind
        // time.
        val isProductAvailable = item.product.isAvailable()
        adapter.updateAvailabilityStyle(binding, isProductAvailable, item.textColor)

        if (item.iconUrl != null) {
            adapter.imageLoader.load(
                item.iconUrl,
                binding.ivProductIcon,
                ImageLoaderConfig.Builder()
                    .placeholder(R.drawable.fw_shopping__product_placeholder)
                    .error(R.drawable.fw_shopping__product_placeholder)
                    .build()
            )
        } else {
            // Setting the placeholder explicitly keeps a recycled row from showing the previous
            // product's icon.
            binding.ivProductIcon.setImageResource(R.drawable.fw_shopping__product_placeholder)
        }

        // Sold out products ignore clicks on the card.
        binding.root.setOnSingleClick {
            if (isProductAvailable) {
                adapter.clickListener.onProductClicked(item.product)
            }
        }
    }

    private fun handleKeyMomentClick(item: ProductListItem, it: View?) {
        item.onKeyMomentClicked?.invoke()
    }
}
