/*
 * Frame layout that shows a logo image. It inflates the live logo layout into itself and, on bind,
 * loads the URL into the logo image view through the caller's ImageLoader with a circular shape.
 */
package com.zendevia.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.uikit.databinding.FwLiveLogoBinding

internal class LiveBadgeLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: FwLiveLogoBinding = FwLiveLogoBinding.inflate(LayoutInflater.from(context), this, true)

    private fun loadImage(loader: ImageLoader, imageUrl: String) {
        val imageOptions = ImageLoaderConfig.Builder().imageViewShape(ImageViewShape.Circular(true))
        loader.load(imageUrl, binding.logoImageView, imageOptions.build())
    }

    fun bind(imageLoader: ImageLoader, url: String?) {
        // A null url loads nothing and leaves the image view as it was.
        url?.let {
            loadImage(imageLoader, url)
        }
    }
}
