/*
 * Which close-area controls are shown, all hidden by default, plus a custom close icon that has no
 * default and must be passed.
 */
package com.zendevia.player.common.widget.close

import com.zendevia.common.widget.WidgetImage

internal data class CloseUiState internal constructor(
    val isCloseVisible: Boolean = false,
    val isStoryBlockExpandVisible: Boolean = false,
    val isStoryBlockCollapseVisible: Boolean = false,
    val isPipVisible: Boolean = false,
    val customCloseIcon: WidgetImage?
)
