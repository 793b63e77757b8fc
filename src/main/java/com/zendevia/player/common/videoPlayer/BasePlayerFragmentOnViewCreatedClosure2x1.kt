/*
 * Flow collector that reports the fragment's visibility from emitted string ids.
 */
package com.zendevia.player.common.videoPlayer

import kotlinx.coroutines.flow.FlowCollector

internal class BasePlayerFragmentOnViewCreatedClosure2x1(
    private val fragment: BasePlayerFragment,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Visible only when the emitted value equals this fragment's feed element id.
        fragment.onVisibilityChanged(fragment.feedElement.id == value)
    }

}
