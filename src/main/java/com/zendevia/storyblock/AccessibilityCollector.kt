/*
 * Inverts each emitted Boolean before toggling accessibility in the player pager fragment: true
 * disables it.
 */
package com.zendevia.storyblock

import kotlinx.coroutines.flow.FlowCollector

internal class AccessibilityCollector(
    private val storyBlockView: FwStoryBlockView,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        storyBlockView.enableAccessibilityInPlayerPagerFragment(!value)
    }
}
