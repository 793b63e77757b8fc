/*
 * Wraps a source flow so that each collection delivers only NewVideoStartedPlaying actions,
 * filtered by a fresh NewVideoStartedCollector.
 */
package com.zendevia.storyblock

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NewVideoStartedFlow(
    private val source: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(NewVideoStartedCollector(collector))
    }
}
