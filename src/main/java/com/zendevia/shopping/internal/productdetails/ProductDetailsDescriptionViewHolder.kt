/*
 * Binds a description row by coloring the title and subtitle and showing the raw subtitle at once.
 * It then launches a coroutine in the adapter's lifecycle scope that replaces that text with the
 * HTML-parsed subtitle. Each holder keeps one parse job, so a rebind cancels the previous parse
 * first.
 */
package com.zendevia.shopping.internal.productdetails

import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsDescriptionBinding
import com.zendevia.uikit.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ProductDetailsDescriptionViewHolder(
    private val viewModel: ProductDetailsAdapter,
    private val binding: FwShoppingItemProductDetailsDescriptionBinding
) : ProductDetailsViewHolder(binding.root) {

    /**
     * Holds the parse started by the latest bind so the next bind can cancel it and a recycled
     * holder is not given an older item's subtitle.
     */
    private var parseJob: Job? = null

    override fun bind(item: ProductDetailsItem) {
        with(binding.root.context) {
            val resources = binding.root.context.resources
            item as DescriptionItem

            binding.tvTitle.setTextColor(ContextCompat.getColor(this, item.titleColorRes))

            binding.tvSubTitle.text = item.subTitle
            binding.tvSubTitle.setTextColor(ContextCompat.getColor(this, item.subTitleColorRes))

            // Renders the subtitle as HTML asynchronously and replaces the plain text with the result
            parseJob?.cancel()
            parseJob = viewModel.lifecycleCoroutineScope.launch {
                val parser = viewModel.htmlParser

                val subTitle = item.subTitle
                val availableWidth =
                    Resources.getSystem().displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.fw__padding_36) * 2

                // A null or empty subtitle skips parsing and yields null, which clears the raw
                // text set earlier; otherwise black hex colors in the markup become white before
                // parsing.
                val htmlString = subTitle?.takeIf { it.isNotEmpty() }?.let {
                    parser.maxLength = availableWidth
                    parser.parse(
                        it.replace("#000000", "#ffffff"),
                        com.zendevia.shopping.R.drawable.fw_shopping__product_placeholder
                    )
                }

                if (isActive) binding.tvSubTitle.text = htmlString
            }
        }
    }
}
