/*
 * Snapshot the viewer-count label renders from: locale, visibility and count, starting visible at
 * zero.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation

import java.util.Locale

internal data class ViewerCountUiState(
    val locale: Locale,
    val isViewerCountVisible: Boolean = true,
    val viewerCount: Int = 0,
)
