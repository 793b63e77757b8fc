/*
 * UI state for a failed feed load, holding the message to show.
 */
package com.zendevia.videofeed.internal

data class Error(
    val message: String,
) : UiState
