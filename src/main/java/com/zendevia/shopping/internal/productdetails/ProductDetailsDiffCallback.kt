package com.zendevia.shopping.internal.productdetails

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil callback for the product details list.
 */
internal class ProductDetailsDiffCallback : DiffUtil.ItemCallback<ProductDetailsItem>() {

    /**
     * Check if two items represent the same data item (same id).
     */
    override fun areItemsTheSame(oldItem: ProductDetailsItem, newItem: ProductDetailsItem): Boolean = oldItem.id == newItem.id

    /**
     * Check if the contents of two items are the same (used when areItemsTheSame returns true).
     * Uses data class equality to determine if the content has changed.
     */
    override fun areContentsTheSame(oldItem: ProductDetailsItem, newItem: ProductDetailsItem): Boolean = oldItem == newItem

    /**
     * Collects payloads describing which specific fields changed, so the item can be
     * partially updated instead of fully rebound.
     *
     * Returns the list of payloads, or null if none of the tracked fields changed.
     */
    override fun getChangePayload(oldItem: ProductDetailsItem, newItem: ProductDetailsItem): Any? {
        // Several payloads can be collected for one item, so the result is a list, not a single
        // object.
        val changes = mutableListOf<Any>()

        // Payloads are built only when both items are of the same type; any other pair yields no
        // payload and a full rebind.
        when {
            oldItem is HeaderItem && newItem is HeaderItem -> {
                // For headers, only the image position is tracked; other header changes fall back
                // to a full rebind.
                if (newItem.imagePosition != oldItem.imagePosition) changes.add(ImagePositionUpdate(newItem.imagePosition))
            }

            oldItem is ProductDetailsTitleItem && newItem is ProductDetailsTitleItem -> {
                if (newItem.productName != oldItem.productName) changes.add(ProductNamePayload(newItem.productName))
                if (newItem.productPrice != oldItem.productPrice) changes.add(PricePayload(newItem.productPrice))
                if (newItem.originalPrice != oldItem.originalPrice) changes.add(OriginalPricePayload(newItem.originalPrice))
            }

            oldItem is ColorSelectorItem && newItem is ColorSelectorItem -> {
                // Carries no data; the holder reads the new selection from the item itself.
                if (oldItem.attribute.selectedOption != newItem.attribute.selectedOption) {
                    changes.add(ColorSelectionUpdate)
                }
            }
        }

        // Returning null instead of an empty list tells DiffUtil to do a full rebind.
        return changes.ifEmpty { null }
    }
}
