/*
 * Holds the shared load state for one URL: the views waiting on it, the Future of its background
 * task and the bitmap once loaded. run clears each registered view and applies centre-crop and the
 * placeholder. It then submits a BitmapLoadTask and keeps its Future so the load can be cancelled.
 */
package com.zendevia.imageloader.internal.worker

import android.graphics.Bitmap
import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.internal.AppExecutors
import com.zendevia.imageloader.internal.BitmapRepository
import com.zendevia.imageloader.internal.ImageViewMetaData
import com.zendevia.imageloader.internal.ImageViewTarget
import java.util.concurrent.Future

internal class ImageLoadWorker(
    val url: String,
    val imageViewMetaData: ImageViewMetaData,
    val bitmapRepository: BitmapRepository
) : Runnable {

    /**
     * Null until run() submits; CallbackDispatchTask resets it after a cancellation.
     */
    var future: Future<*>? = null
    var bitmap: Bitmap? = null
    /**
     * Keyed by view hash code, this plain map is changed by FwImageLoaderImpl under the pool lock
     * and read on the main thread.
     */
    val callbacks = mutableMapOf<Int, ImageViewTarget>()

    override fun run() {
        callbacks.forEach { (_, target) ->
            target.run {
                imageView.setImageDrawable(null)
                listener?.onAction(FwImageLoaderListener.Action.ON_START)
                if (option.centerCrop) {
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                option.placeHolderInt?.let {
                    imageView.setImageResource(it)
                }
            }
        }

        this.future = AppExecutors.submitToPool(
            BitmapLoadTask(this)
        )
    }
}
