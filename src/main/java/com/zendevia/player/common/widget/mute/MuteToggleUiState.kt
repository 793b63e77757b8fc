/*
 * Holds the optional icons for the mute and unmute states of a mute toggle.
 */
package com.zendevia.player.common.widget.mute

import com.zendevia.common.widget.WidgetImage

internal class MuteToggleUiState(
    val muteIcon: WidgetImage? = null,
    val unmuteIcon: WidgetImage? = null
)
