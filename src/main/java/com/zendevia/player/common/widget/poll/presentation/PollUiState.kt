/*
 * Immutable state of the poll widget; the defaults describe a hidden, untallied poll with no
 * prompt and no options.
 */
package com.zendevia.player.common.widget.poll.presentation

internal data class PollUiState(
    val isVisible: Boolean = false,
    val isTally: Boolean = false,
    val prompt: String? = null,
    val options: List<PollOptionUiState> = emptyList(),
    val total: Int = 0,
    val isCollapsed: Boolean = false
)
