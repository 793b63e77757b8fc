/*
 * Renders the product details screen as a RecyclerView list of five row kinds: header, title,
 * color selector, options and description. getItemViewType maps each item class to a layout
 * resource ID, and onCreateViewHolder then uses that ID to inflate the matching binding and build
 * its holder. The holders for the title, color selector, options and description rows receive this
 * adapter, so they reach its listeners, coroutine scope and HTML parser through its public
 * properties. A full bind calls the holder's bind. A payload bind updates only the changed views
 * when it recognises a holder and payload pair, and falls back to a full bind otherwise.
 */
package com.zendevia.shopping.internal.productdetails

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsColorSelectorBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsDescriptionBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsHeaderBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsOptionsBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductTitleBinding
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorItem
import com.zendevia.shopping.internal.utils.HtmlTextParser

internal class ProductDetailsAdapter(
    val onAttributeClickListener: OnAttributeClickListener,
    val lifecycleCoroutineScope: LifecycleCoroutineScope,
    val htmlParser: HtmlTextParser,
    private val imageLoader: ImageLoader,
    val onColorClickListener: (ProductColorItem) -> Unit,
    val onPdpLinkClick: () -> Unit
) : ListAdapter<ProductDetailsItem, RecyclerView.ViewHolder>(ProductDetailsDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException for any holder that is not a
        // ProductDetailsViewHolder.
        val viewHolder = holder as ProductDetailsViewHolder
        val currentItem = getItem(position)
        viewHolder.bind(currentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types are the layout IDs returned by getItemViewType, so each branch must match one
        // of them; any other value throws.
        return when (viewType) {
            R.layout.fw_shopping__item_product_details_header -> {
                val binding = FwShoppingItemProductDetailsHeaderBinding.inflate(inflater, parent, false)
                val root = binding.root
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                // The header takes 55% of the system display height, for example 2000 px gives
                // 1100 px. Because the binding is inflated with its parent, its layout params are
                // present and can be resized.
                val imageHeight = (screenHeight * 0.55f).toInt()
                root.layoutParams.height = imageHeight
                // Requests a new layout so the changed height takes effect.
                root.requestLayout()
                ProductDetailsHeaderViewHolder(binding, imageLoader)
            }
            R.layout.fw_shopping__item_product_title -> {
                val binding = FwShoppingItemProductTitleBinding.inflate(inflater, parent, false)
                ProductTitleViewHolder(this, binding)
            }
            R.layout.fw_shopping__item_product_details_color_selector -> {
                val binding = FwShoppingItemProductDetailsColorSelectorBinding.inflate(inflater, parent, false)
                ProductDetailsColorSelectorViewHolder(this, binding)
            }
            R.layout.fw_shopping__item_product_details_options -> {
                val binding = FwShoppingItemProductDetailsOptionsBinding.inflate(inflater, parent, false)
                ProductDetailsOptionsViewHolder(this, binding)
            }
            R.layout.fw_shopping__item_product_details_description -> {
                val binding = FwShoppingItemProductDetailsDescriptionBinding.inflate(inflater, parent, false)
                ProductDetailsDescriptionViewHolder(this, binding)
            }
            else -> throw IllegalStateException("Unknown view type")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as ProductDetailsViewHolder
        // An empty payload list means a full rebind of the current item.
        if (payloads.isEmpty()) {
            val item = getItem(position)
            viewHolder.bind(item)
        } else {
            // Each payload must be a List, and any other payload throws ClassCastException.
            // Flattening merges the lists from several notifications that were queued before this
            // bind.
            payloads.flatMap { it as List<*> }.forEach { payload ->
                when {
                    viewHolder is ProductDetailsHeaderViewHolder && payload is ImagePositionUpdate -> {
                        // Only the pager position moves; the images stay as they were bound.
                        viewHolder.binding.imagePager.currentPosition = payload.position
                    }

                    viewHolder is ProductTitleViewHolder && payload is ProductNamePayload -> {
                        // The link flag comes from the current item, not from the payload. If the
                        // item at this position is not a title item, the link is treated as
                        // hidden.
                        val item = getItem(position) as? ProductDetailsTitleItem
                        val isLinkButtonVisible = item?.isLinkButtonVisible ?: false
                        viewHolder.setProductName(payload.productName, isLinkButtonVisible)
                    }

                    viewHolder is ProductTitleViewHolder && payload is PricePayload -> {
                        viewHolder.binding.tvPrice.text = payload.price
                    }

                    viewHolder is ProductTitleViewHolder && payload is OriginalPricePayload -> {
                        viewHolder.binding.tvOriginalPrice.text = payload.originalPrice
                    }

                    // A color selection change rebinds the whole selector row.
                    viewHolder is ProductDetailsColorSelectorViewHolder && payload is ColorSelectionUpdate -> {
                        val item = getItem(position)
                        viewHolder.bind(item)
                    }

                    else -> {
                        // Any unrecognised holder and payload pair falls back to a full bind,
                        // which can run once for each such payload in the list.
                        val item = getItem(position)
                        viewHolder.bind(item)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each item class maps to the layout ID that onCreateViewHolder switches on, so the two
        // methods must stay in step.
        return when (val item = getItem(position)) {
            is HeaderItem -> R.layout.fw_shopping__item_product_details_header
            is OptionsItem -> R.layout.fw_shopping__item_product_details_options
            is DescriptionItem -> R.layout.fw_shopping__item_product_details_description
            is ColorSelectorItem -> R.layout.fw_shopping__item_product_details_color_selector
            is ProductDetailsTitleItem -> R.layout.fw_shopping__item_product_title
            else -> {
                // Any other item type throws IllegalStateException.
                error("Unknown item type")
            }
        }
    }

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
