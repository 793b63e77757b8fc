/*
 * Starts image loads for views, sharing one ImageLoadWorker for each URL among the views that ask
 * for it. Under the pool lock, load either attaches the view to an existing worker, showing a
 * finished bitmap at once, or creates, registers and starts a new worker. It then detaches the
 * view from the worker it was given before, and cancels that worker once no view waits on it. Disk
 * cache clearing is handed to the background pool.
 */
package com.zendevia.imageloader.internal

import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoader
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.FwImageLoaderTransformer
import com.zendevia.imageloader.internal.worker.ImageLoadWorker
import com.zendevia.imageloader.internal.worker.ImageWorkerPool
import com.zendevia.storage.CacheWindowManager
import java.util.concurrent.ConcurrentHashMap

internal class FwImageLoaderImpl(
    val bitmapRepository: BitmapRepository,
    val cacheWindowManager: CacheWindowManager,
    private val imageWorkerPool: ImageWorkerPool
) : FwImageLoader {

    /**
     * Keyed by the view's hash code, it holds the worker each view was last given.
     */
    private val pendingTasks = ConcurrentHashMap<Int, ImageLoadWorker>()

    override fun load(
        url: String,
        imageView: ImageView,
        fwImageLoaderOption: FwImageLoaderOption,
        fwImageLoaderTransformers: List<FwImageLoaderTransformer>,
        listener: FwImageLoaderListener?
    ) {
        val viewHashCode = imageView.hashCode()
        // Width and height are read now; an unmeasured view gives 0, and BitmapLoadTask then uses
        // its own fallback bound.
        val metaData = ImageViewMetaData(
            imageView.width,
            imageView.height,
            viewHashCode,
        )

        val imageViewTarget = ImageViewTarget(
            imageView,
            listener,
            fwImageLoaderOption,
            fwImageLoaderTransformers,
        )

        // One lock covers lookup, creation and the cancel-and-remove step below, so two loads of
        // one URL cannot both create a worker.
        val worker = synchronized(imageWorkerPool) {
            val worker = imageWorkerPool.workerTasks[CacheUtils.hashKey(url)]
            val isBitmapReady = imageWorkerPool.workerTasks.containsKey(CacheUtils.hashKey(url))
            // Workers stay in the map after delivering, so a repeated URL also lands here and gets
            // its stored bitmap at once.
            if (isBitmapReady) {
                val bitmap = worker?.bitmap
                // These are the same start steps that ImageLoadWorker.run applies to views
                // registered before it starts.
                imageViewTarget.run {
                    imageView.setImageDrawable(null)
                    listener?.onAction(FwImageLoaderListener.Action.ON_START)
                    if (option.centerCrop) {
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    option.placeHolderInt?.let {
                        imageView.setImageResource(it)
                    }
                    if (bitmap != null) {
                        onBitmapLoaded(bitmap)
                    } else {
                        worker?.callbacks[metaData.id] = this
                    }
                }

                worker
            } else {
                val worker =
                    ImageLoadWorker(
                        url = url,
                        imageViewMetaData = metaData,
                        bitmapRepository = imageWorkerPool.bitmapRepository
                    ).apply {
                        this.callbacks[viewHashCode] = imageViewTarget
                    }
                // A URL keeps its worker while a view shows or awaits it; a load that every view left
                // is removed again (below), and its bitmap stays in the bitmap caches.
                imageWorkerPool.workerTasks[CacheUtils.hashKey(url)] = worker
                // run() executes on this thread: it prepares the view, then submits the download
                // and stores its Future.
                worker.run()
                worker
            }
        }
        if (worker == null) return
        // Cancels the view's earlier load of another URL; when the view asks for the same URL again,
        // that is this shared worker, which goes on to deliver to it.
        val previousTask = pendingTasks[viewHashCode]
        if (previousTask != null && previousTask !== worker) {
            synchronized(imageWorkerPool) {
                previousTask.callbacks.remove(viewHashCode)
                if (previousTask.callbacks.isEmpty()) {
                    previousTask.future?.cancel(true)
                    // Removing by value drops the entry under whatever key holds this worker.
                    imageWorkerPool.workerTasks.values.remove(previousTask)
                }
            }
        }
        pendingTasks[viewHashCode] = worker
    }

    override fun invalidateDiskCacheIfNeeded() {
        AppExecutors.executeInBackground(
            DiskCacheClearTask(owner = this)
        )
    }
}
