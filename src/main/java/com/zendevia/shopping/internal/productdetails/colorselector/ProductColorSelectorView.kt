package com.zendevia.shopping.internal.productdetails.colorselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.firework.FireworkImageLoaderFactory
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingProductColorItemBinding
import com.zendevia.shopping.databinding.FwShoppingProductColorSelectorViewBinding

/**
 * Shows the "Color" label, the chosen color's name and a row of swatches; a click on any swatch,
 * an unavailable one too, goes to the listener.
 */
internal class ProductColorSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = FwShoppingProductColorSelectorViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = ColorAdapter(FireworkImageLoaderFactory.createInstance(context))

    init {
        binding.rvColorImages.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvColorImages.adapter = adapter
    }

    fun setData(state: ProductColorSelectorState, listener: (ProductColorItem) -> Unit) {
        binding.tvColorLabel.setTextColor(ContextCompat.getColorStateList(context, state.backgroundRes))
        binding.tvColorValue.setTextColor(ContextCompat.getColorStateList(context, state.deselectRes))
        binding.tvColorValue.text = state.selectedColor
        adapter.listener = listener
        adapter.items = state.colorOptions
        adapter.notifyDataSetChanged()
    }

    private class ColorViewHolder(val binding: FwShoppingProductColorItemBinding) : RecyclerView.ViewHolder(binding.root)

    private class ColorAdapter(private val imageLoader: ImageLoader) : RecyclerView.Adapter<ColorViewHolder>() {
        var items: List<ProductColorItem> = emptyList()
        var listener: ((ProductColorItem) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ColorViewHolder(FwShoppingProductColorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
            val item = items[position]
            with(holder.binding) {
                val url = item.productImage?.url
                if (url.isNullOrEmpty()) {
                    ivProductColor.setImageResource(R.drawable.fw_shopping__product_placeholder)
                } else {
                    imageLoader.load(url, ivProductColor)
                }
                ivProductColor.foreground =
                    if (item.isSelected) ContextCompat.getDrawable(root.context, item.style.selectedFrameRes) else null
                frameColorUnavailable.isVisible = !item.isEnabled
                frameColorUnavailable.setBackgroundResource(item.style.notAvailableRes)
                root.setOnClickListener { listener?.invoke(item) }
            }
        }
    }
}
