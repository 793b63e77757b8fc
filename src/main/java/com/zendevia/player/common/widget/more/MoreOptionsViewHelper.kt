/*
 * Tracks whether more options are visible in a state flow that starts false. The setter writes it
 * and isVisible reads it, and setting the current value again emits nothing.
 */
package com.zendevia.player.common.widget.more

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MoreOptionsViewHelper {
    private val _isMorOptionsVisibleFlow = MutableStateFlow(false)
    val isMorOptionsVisibleFlow: StateFlow<Boolean> by this::_isMorOptionsVisibleFlow

    val isVisible: Boolean
        get() = isMorOptionsVisibleFlow.value

    fun onMoreOptionsVisibilityChanged(isVisible: Boolean) {
        _isMorOptionsVisibleFlow.value = isVisible
    }
}
