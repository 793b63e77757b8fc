package com.zendevia.imageloader.internal.worker

import com.zendevia.imageloader.internal.BitmapRepository
import java.util.concurrent.ConcurrentHashMap

internal class ImageWorkerPool(val bitmapRepository: BitmapRepository) {

    /**
     * Keyed by the hashed URL, never cleared, so it keeps one worker and its bitmap for every URL
     * loaded; only a load that every view left before it finished is removed (FwImageLoaderImpl).
     */
    val workerTasks = ConcurrentHashMap<String, ImageLoadWorker>()
}
