/*
 * Holds the options for one image load: placeholder and error drawable resource ids, the shape to
 * apply, and callbacks for loading, completion and failure. The nested Builder keeps a mutable
 * copy of each option, and each setter returns the builder so calls can be chained. build copies
 * the builder's values into an immutable config. Resource ids default to 0 and callbacks to empty
 * lambdas.
 */
package com.zendevia.imageloading

import androidx.annotation.DrawableRes

class ImageLoaderConfig(
    @DrawableRes
    val placeholderResId: Int = 0,
    @DrawableRes
    val errorResId: Int = 0,
    val imageViewShape: ImageViewShape,
    val onLoading: () -> Unit = {},
    val onLoadCompleted: () -> Unit = {},
    val onLoadFailed: (Exception) -> Unit = {}
) {
    class Builder {
        private var placeholderResId: Int = 0
        private var errorResId: Int = 0
        /**
         * The builder defaults the shape to None, while the constructor needs a shape passed in
         * explicitly.
         */
        private var imageViewShape: ImageViewShape = ImageViewShape.None()
        private var onLoading: () -> Unit = {}
        private var onLoadCompleted: () -> Unit = {}
        private var onLoadFailed: (Exception) -> Unit = {}

        fun onLoading(onLoading: () -> Unit) = apply { this.onLoading = onLoading }
        fun onLoadCompleted(onLoadCompleted: () -> Unit) = apply { this.onLoadCompleted = onLoadCompleted }
        fun onLoadFailed(onLoadFailed: (Exception) -> Unit) = apply { this.onLoadFailed = onLoadFailed }
        fun error(@DrawableRes errorResId: Int) = apply { this.errorResId = errorResId }
        fun placeholder(@DrawableRes placeholderResId: Int) = apply { this.placeholderResId = placeholderResId }
        fun imageViewShape(imageViewShape: ImageViewShape) = apply { this.imageViewShape = imageViewShape }
        fun build() = ImageLoaderConfig(
            placeholderResId = placeholderResId,
            errorResId = errorResId,
            imageViewShape = imageViewShape,
            onLoading = onLoading,
            onLoadCompleted = onLoadCompleted,
            onLoadFailed = onLoadFailed
        )
    }
}
