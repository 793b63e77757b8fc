/*
 * Immutable state of one poll option row: its label, selected flag and vote tally.
 */
package com.zendevia.player.common.widget.poll.presentation

internal data class PollOptionUiState(
    val text: String,
    val isSelected: Boolean = false,
    val tally: Int = 0
)
