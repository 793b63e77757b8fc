/*
 * Each call returns a new main-thread coroutine scope whose supervisor job keeps child failures
 * independent.
 */
package com.zendevia.videofeed.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

internal object FeedScopeProvider : () -> Any {
    override fun invoke(): Any = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
