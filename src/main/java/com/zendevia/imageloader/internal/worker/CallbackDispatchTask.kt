/*
 * On the main thread, hands the worker's bitmap, null included, to each registered view. If the
 * worker's future was cancelled, the targets are dropped instead and the future is cleared.
 */
package com.zendevia.imageloader.internal.worker

internal class CallbackDispatchTask(private val worker: ImageLoadWorker) : () -> Unit {

    override fun invoke() {
        val isCanceled = worker.future?.isCancelled == true
        if (isCanceled) {
            worker.callbacks.clear()
            worker.future = null
        } else {
            worker.callbacks.forEach { (_, target) ->
                target.onBitmapLoaded(worker.bitmap)
            }
        }
    }
}
