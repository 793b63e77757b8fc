/*
 * Runs work off and on the main thread. One cached pool takes both image loads and housekeeping
 * tasks, and a main-looper handler carries results back to views.
 */
package com.zendevia.imageloader.internal

import android.os.Handler
import android.os.Looper
import com.zendevia.imageloader.internal.worker.BitmapLoadTask
import com.zendevia.imageloader.internal.worker.CallbackDispatchTask
import java.util.concurrent.Executors
import java.util.concurrent.Future

internal object AppExecutors {

    /**
     * Cached pool: idle threads are reused and new ones are started with no upper bound.
     */
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun invokeOnMain(block: CallbackDispatchTask) {
        mainHandler.post { block() }
    }

    fun executeInBackground(block: () -> Unit) {
        executor.execute { block() }
    }

    fun submitToPool(
        block: BitmapLoadTask
    ): Future<*> {
        return executor.submit {
            block()
        }
    }
}
