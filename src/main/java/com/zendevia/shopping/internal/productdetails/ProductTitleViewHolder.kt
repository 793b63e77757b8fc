/*
 * Binds the product title row: the name, the price and a struck-through original price, colored
 * from the item's color resources. When the item enables the product-page link, setUpTitle waits
 * for layout. It then either shows a fallback icon if the name is ellipsized or appends a link
 * icon to the name, and in both cases it makes the name clickable. Link taps go to the adapter's
 * onPdpLinkClick. setProductName is the partial-bind path the adapter uses when only the name
 * changes.
 */
package com.zendevia.shopping.internal.productdetails

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingItemProductTitleBinding

internal class ProductTitleViewHolder(
    private val adapter: ProductDetailsAdapter,
    val binding: FwShoppingItemProductTitleBinding
) : ProductDetailsViewHolder(binding.root) {

    override fun bind(item: ProductDetailsItem) {
        // The cast is unconditional, so a non-title item throws ClassCastException.
        item as ProductDetailsTitleItem
        val context = binding.root.context
        binding.tvProductName.setTextColor(ContextCompat.getColor(context, item.mainTextColor))
        binding.tvProductName.text = item.productName

        binding.tvPrice.setTextColor(ContextCompat.getColor(context, item.mainTextColor))
        binding.tvPrice.text = item.productPrice
        binding.tvPrice.visibility = if (item.hidePrice) View.GONE else View.VISIBLE

        binding.tvOriginalPrice.text = item.originalPrice
        binding.tvOriginalPrice.visibility = if (item.hidePrice) View.GONE else View.VISIBLE
        binding.tvOriginalPrice.setTextColor(
            ContextCompat.getColor(
                context,
                item.originalPriceTextColorRes
            )
        )
        binding.tvOriginalPrice.paint.isStrikeThruText = true

        // Link state is reset first, because a recycled holder may still carry the fallback icon
        // or title listener from an earlier bind.
        binding.ivProductLinkFallback.visibility = View.GONE
        binding.tvProductName.setOnClickListener(null)
        if (item.isLinkButtonVisible) {
            setUpTitle(binding.tvProductName)
            binding.ivProductLinkFallback.setOnClickListener {
                adapter.onPdpLinkClick()
            }
        }
    }

    private fun setUpTitle(textView: TextView) {
        // Posting defers the check until the text has been laid out; textView.layout can be null
        // before then.
        textView.post {
            val lineCount = textView.layout?.lineCount ?: 0
            if (lineCount > 0 && textView.layout.getEllipsisCount(lineCount - 1) > 0) {
                // The name is ellipsized, display the fallback action.
                binding.ivProductLinkFallback.visibility = View.VISIBLE
            } else {
                val context = textView.context
                val builder = SpannableStringBuilder(textView.text)

                // The three spaces leave a gap before the icon, and the span covers only the last
                // space.
                val extra = "   "
                builder.append(extra)

                // Puts the link icon on the last appended character.
                val image = ImageSpan(context, R.drawable.fw_shopping__pdp_link, ImageSpan.ALIGN_BASELINE)
                builder.setSpan(image, builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                textView.text = builder
            }
        }

        // The title is clickable only after a link-enabled bind; a later bind without the link
        // clears this listener.
        textView.setOnClickListener {
            adapter.onPdpLinkClick()
        }
    }

    /**
     * Unlike bind, this leaves the fallback icon's visibility and the title click listener as they
     * were. When the flag is set, it reruns setUpTitle on the new name.
     */
    fun setProductName(productName: String, isLinkButtonVisible: Boolean) {
        binding.tvProductName.text = productName
        if (isLinkButtonVisible) {
            setUpTitle(binding.tvProductName)
            binding.ivProductLinkFallback.setOnClickListener {
                adapter.onPdpLinkClick()
            }
        }
    }
}
