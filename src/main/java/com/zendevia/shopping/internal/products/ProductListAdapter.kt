/*
 * Shows product list items in a RecyclerView, inflating each row from the product item layout and
 * wrapping it in a ProductViewHolder. The items list is filled from outside and read by position
 * during binding. Each holder calls back into this adapter for the image loader, the click
 * listener and the availability styling, so every row shares them.
 */
package com.zendevia.shopping.internal.products

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingItemProductBinding
import com.zendevia.uikit.R

internal class ProductListAdapter(
    val imageLoader: ImageLoader,
    onProductClickListener: ProductsFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val clickListener: ProductClickListener = onProductClickListener
    /**
     * Callers replace the contents of this list and must notify the adapter afterwards, because
     * getItemCount and binding read it directly.
     */
    val items = arrayListOf<ProductListItem>()

    fun updateAvailabilityStyle(
        binding: FwShoppingItemProductBinding,
        isAvailable: Boolean,
        @ColorRes textColorResourceId: Int
    ) {
        val context = binding.root.context

        // Unavailable products override the item's colour: when isAvailable is false, the title,
        // subtitle and sold-out label all turn grey.
        @ColorRes val textColor = if (isAvailable) textColorResourceId
        else R.color.fw__text_grey

        binding.tvTitle.setTextColor(ContextCompat.getColor(context, textColor))
        binding.tvSubTitle.setTextColor(ContextCompat.getColor(context, textColor))
        binding.soldOutOverlay.isVisible = !isAvailable
        binding.tvSoldOut.isVisible = !isAvailable
        binding.tvSoldOut.setTextColor(ContextCompat.getColor(context, textColor))

        // The ripple foreground is set only on API 23 and above, and sold-out rows get a null
        // foreground so they show no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.root.foreground = if (isAvailable) {
                ContextCompat.getDrawable(
                    binding.root.context,
                    com.zendevia.shopping.R.drawable.fw_shopping__ripple_rounded
                )
            } else {
                null
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // This cast holds because onCreateViewHolder only ever returns a ProductViewHolder.
        val viewHolder = holder as ProductViewHolder
        viewHolder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemBinding = FwShoppingItemProductBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        return ProductViewHolder(this, itemBinding)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
