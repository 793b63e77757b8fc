package com.zendevia.imageloading.firework

import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoader
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.FwRoundedCorner
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape

/** [ImageLoader] over the SDK's [FwImageLoader]: the config's drawables, shape and callbacks as its options. */
internal class FireworkImageLoader(private val fwImageLoader: FwImageLoader) : ImageLoader {

    override fun invalidateDiskCacheIfNeeded() {
        fwImageLoader.invalidateDiskCacheIfNeeded()
    }

    override fun load(url: String, view: ImageView, config: ImageLoaderConfig) {
        val shape = config.imageViewShape
        val corner = when (shape) {
            is ImageViewShape.RoundedCorner -> FwRoundedCorner(
                shape.roundTopLeftCorner,
                shape.roundTopRightCorner,
                shape.roundBottomRightCorner,
                shape.roundBottomLeftCorner,
                shape.radius.toFloat(),
            )
            else -> null
        }
        val option = FwImageLoaderOption(
            placeHolderInt = config.placeholderResId.takeIf { it != 0 },
            errorPlaceholderId = config.errorResId.takeIf { it != 0 },
            centerCrop = shape.centerCrop,
            fwRoundedCorner = corner,
        )
        fwImageLoader.load(url, view, option, listener = object : FwImageLoaderListener {
            override fun onAction(action: FwImageLoaderListener.Action) {
                when (action) {
                    FwImageLoaderListener.Action.ON_START -> config.onLoading()
                    FwImageLoaderListener.Action.ON_SUCCESS -> config.onLoadCompleted()
                    FwImageLoaderListener.Action.ON_ERROR -> config.onLoadFailed(IllegalStateException("Could not load $url"))
                }
            }
        })
    }
}
