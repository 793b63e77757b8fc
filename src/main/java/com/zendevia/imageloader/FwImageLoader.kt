package com.zendevia.imageloader

import android.widget.ImageView

/**
 * A Simple interface of the ImageLoader.
 */
interface FwImageLoader {

    /**
     * A Simple method for loading the image at the given [path] into the [view], using [option] and [listener]
     *
     * @param path A String form of the image to load
     * @param view An ImageView to load the image into
     * @param option Configuration object for the request
     * @param transformers Additional image processing after the bitmap is loaded
     * @param listener Listener on different actions during the loading process
     */
    fun load(
        path: String,
        view: ImageView,
        option: FwImageLoaderOption = FwImageLoaderOption(),
        transformers: List<FwImageLoaderTransformer> = emptyList(),
        listener: FwImageLoaderListener? = null,
    )

    /**
     * To invalidate the disk cache.
     */
    fun invalidateDiskCacheIfNeeded()
}
