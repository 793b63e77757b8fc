/*
 * Display state for chat input: visible by default, no username.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

internal data class ChatInputUiState(
    val isVisible: Boolean = true,
    val username: String? = null
)
