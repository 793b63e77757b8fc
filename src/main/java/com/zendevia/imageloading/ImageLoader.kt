package com.zendevia.imageloading

import android.widget.ImageView

/**
 * For loading images into image views.
 */
interface ImageLoader {

    /**
     * Checks whether the disk cache needs to be cleared.
     */
    fun invalidateDiskCacheIfNeeded()

    /**
     * The default config has no placeholder or error drawable, no shape and no-op callbacks.
     */
    fun load(url: String, view: ImageView, config: ImageLoaderConfig = ImageLoaderConfig.Builder().build())
}
