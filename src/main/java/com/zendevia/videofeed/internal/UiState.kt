package com.zendevia.videofeed.internal

/** The feed view's load state: Initial, then Loading, then Success or [Error]. */
interface UiState {
    object Initial : UiState
    object Loading : UiState
    object Success : UiState
}
