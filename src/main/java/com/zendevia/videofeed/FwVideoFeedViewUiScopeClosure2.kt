/*
 * Each call creates a new main-thread coroutine scope backed by a SupervisorJob, so one failing
 * child does not cancel its siblings.
 */
package com.zendevia.videofeed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object FwVideoFeedViewUiScopeClosure2 : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
