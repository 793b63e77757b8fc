/*
 * Shows highlighted products as a RecyclerView list of icons, each row running its own item's
 * click action. Lists submitted through ListAdapter are diffed with DiffUtils: rows are matched by
 * id, then compared by equality to decide which ones to rebind. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder passes the item at that position to ItemViewHolder.bind, which
 * sets the click and loads the icon through imageLoader.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.player.common.R
import com.zendevia.utility.setOnSingleClick

internal class HighlightProductsAdapter(
    private val imageLoader: ImageLoader
) : ListAdapter<HighlightedItem, HighlightProductsAdapter.ItemViewHolder>(DiffUtils()) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.fw_player_common__highlighted_product,
            parent,
            false
        )
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val ivProductIcon: ImageView =
            view.findViewById(R.id.ivProductIcon)

        fun bind(item: HighlightedItem) {
            // Set again on every bind, so a recycled row runs the current item's onClick rather
            // than that of the item it showed before.
            view.setOnSingleClick {
                item.onClick.invoke()
            }
            // A null url sets the placeholder directly; otherwise a recycled row would keep the
            // previous item's icon.
            item.url?.let {
                imageLoader.load(
                    url = it,
                    view = ivProductIcon,
                    config = ImageLoaderConfig.Builder()
                        .placeholder(com.zendevia.shopping.R.drawable.fw_shopping__product_placeholder)
                        .error(com.zendevia.shopping.R.drawable.fw_shopping__product_placeholder).build()
                )
            } ?: run {
                ivProductIcon.setImageResource(com.zendevia.shopping.R.drawable.fw_shopping__product_placeholder)
            }
        }
    }

    class DiffUtils : DiffUtil.ItemCallback<HighlightedItem>() {
        override fun areContentsTheSame(
            oldItem: HighlightedItem,
            newItem: HighlightedItem
        ): Boolean {
            // Uses the item's equals, so any difference it detects rebinds the row.
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: HighlightedItem, newItem: HighlightedItem): Boolean {
            // Same id but different contents updates the row in place instead of removing and
            // inserting it.
            return oldItem.id == newItem.id
        }
    }
}
