package com.zendevia.shopping.internal.productdetails.imagepager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.common.product.ProductImage
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingImagePagerItemBinding
import com.zendevia.shopping.databinding.FwShoppingImagePagerViewBinding

/**
 * Pages through a product's images with a "2/5" counter.
 */
internal class ImagePagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = FwShoppingImagePagerViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var images: List<ProductImage> = emptyList()

    /** The page shown; setting it moves the pager there. */
    var currentPosition: Int
        get() = binding.rvImagePager.currentItem
        set(value) {
            binding.rvImagePager.setCurrentItem(value, true)
        }

    init {
        binding.rvImagePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }
        })
    }

    fun init(images: List<ProductImage>, imageLoader: ImageLoader) {
        this.images = images
        binding.rvImagePager.adapter = ImageAdapter(images, imageLoader)
        updateIndicator(binding.rvImagePager.currentItem)
    }

    private fun updateIndicator(position: Int) {
        binding.tvPageIndicator.isVisible = images.size > 1
        binding.tvPageIndicator.text = "${position + 1}/${images.size}"
    }

    private class ImageViewHolder(val binding: FwShoppingImagePagerItemBinding) : RecyclerView.ViewHolder(binding.root)

    private class ImageAdapter(
        private val images: List<ProductImage>,
        private val imageLoader: ImageLoader,
    ) : RecyclerView.Adapter<ImageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ImageViewHolder(FwShoppingImagePagerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = images.size

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            imageLoader.load(
                images[position].url,
                holder.binding.ivImage,
                ImageLoaderConfig.Builder()
                    .placeholder(R.drawable.fw_shopping__product_placeholder)
                    .error(R.drawable.fw_shopping__product_placeholder)
                    .build(),
            )
        }
    }
}
