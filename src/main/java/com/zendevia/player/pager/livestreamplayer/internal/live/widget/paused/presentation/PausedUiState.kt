/*
 * UI state for the paused overlay, which is hidden by default.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation

data class PausedUiState(val isPausedVisible: Boolean = false)
