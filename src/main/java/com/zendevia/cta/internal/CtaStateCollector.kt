/*
 * Resolves each incoming source provider into UI state before forwarding it downstream.
 */
package com.zendevia.cta.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CtaStateCollector(private val downstream: FlowCollector<CtaButtonUiState>) : FlowCollector<CtaSourceProvider> {
    override suspend fun emit(value: CtaSourceProvider) {
        downstream.emit(value.resolve())
    }
}
