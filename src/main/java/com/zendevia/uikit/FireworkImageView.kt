/*
 * An image view that loads a URL through an ImageLoader supplied from outside, with optional
 * rounded corners. It records whether the last load finished. Loader callbacks set isLoaded: false
 * while loading or after a failure, and true on completion.
 */
package com.zendevia.uikit

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.imageloader.FwRoundedCorner as RoundedCorner

class FireworkImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Stays null until setImageLoader is called. Until then, load builds a config but makes no
     * request.
     */
    private var imageLoader: ImageLoader? = null
    var isLoaded: Boolean = false
        private set

    fun load(url: String?, corner: RoundedCorner? = null, cornerRadius: Int = DEFAULT_RADIUS) {
        // A null URL returns at once, leaving the image and isLoaded unchanged.
        url ?: return
        val config = ImageLoaderConfig.Builder()
            .imageViewShape(corner?.toImageShapeRoundedCorner(cornerRadius) ?: ImageViewShape.None(true))
            .onLoading {
                isLoaded = false
            }
            .onLoadCompleted {
                isLoaded = true
            }
            .onLoadFailed {
                isLoaded = false
            }
        imageLoader?.load(url, this, config.build())
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    /**
     * Copies the four per-corner flags in the order top-left, top-right, bottom-right,
     * bottom-left, then adds the radius.
     */
    private fun RoundedCorner.toImageShapeRoundedCorner(radius: Int): ImageViewShape.RoundedCorner =
        ImageViewShape.RoundedCorner(
            roundTopLeftCorner,
            roundTopRightCorner,
            roundBottomRightCorner,
            roundBottomLeftCorner,
            radius
        )

    companion object {
        private const val DEFAULT_RADIUS = 5
    }
}
