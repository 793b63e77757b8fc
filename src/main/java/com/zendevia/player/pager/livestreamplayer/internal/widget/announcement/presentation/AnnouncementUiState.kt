/*
 * Snapshot the view renders: whether the announcement row shows, and its text, hidden with no text
 * by default.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

internal data class AnnouncementUiState(
    val isVisible: Boolean = false,
    val text: String? = null
)
