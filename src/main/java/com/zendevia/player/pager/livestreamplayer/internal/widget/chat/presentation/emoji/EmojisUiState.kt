package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

/**
 * Emoji strip visibility; hidden by default.
 */
internal data class EmojisUiState(val isVisible: Boolean = false)
