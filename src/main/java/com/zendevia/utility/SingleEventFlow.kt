/*
 * Builds a shared flow for one-off events.
 */
package com.zendevia.utility

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

fun <T> SingleEventFlow(): MutableSharedFlow<T> {
    // Late collectors get no replay. A single buffer slot lets tryEmit succeed while no collector
    // is suspended, and new events are dropped while that slot is full.
    return MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
}
