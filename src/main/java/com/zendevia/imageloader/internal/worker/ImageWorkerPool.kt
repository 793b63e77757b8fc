package com.zendevia.imageloader.internal.worker

import com.zendevia.imageloader.internal.BitmapRepository
import java.util.concurrent.ConcurrentHashMap

internal class ImageWorkerPool(val bitmapRepository: BitmapRepository) {

    /**
     * Keyed by the hashed URL: one worker for each URL that a view shows or awaits; a load that
     * every view left is removed (FwImageLoaderImpl).
     */
    val workerTasks = ConcurrentHashMap<String, ImageLoadWorker>()
}
