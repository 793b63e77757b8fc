/*
 * Runs one cancellable countdown on the main dispatcher and calls a listener when it ends. Each
 * startRecord cancels whatever is pending first, so at most one countdown waits at a time.
 */
package com.zendevia.uikit.util.impressions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ImpressionTimer {

    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var listener: Listener? = null
    internal var notifyImpressionsJob: Job? = null

    fun cancelRecord() {
        listener = null
        notifyImpressionsJob?.cancel()
        uiScope.coroutineContext.cancelChildren()
    }

    fun startRecord(duration: Long, listener: Listener) {
        // Cancelling before the launch lets a listener restart the timer from inside its own
        // callback: only the running coroutine is cancelled, and the new launch survives.
        cancelRecord()
        this.listener = listener
        notifyImpressionsJob = uiScope.launch {
            delay(duration)
            if (notifyImpressionsJob?.isActive == true) {
                listener.onReachedTime()
            }
        }
    }

    internal fun interface Listener {
        fun onReachedTime()
    }
}
