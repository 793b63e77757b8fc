/*
 * Models the pinned chat message display as an immutable value that is built through three factory
 * functions. collapsed and expanded carry a message, with text-view state and arrow direction that
 * match, while unpinned hides the message body and clears its text.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

/**
 * UI state of the pinned chat message.
 */
internal data class UiState(
    val isVisible: Boolean,
    val isMessageVisible: Boolean,
    val message: String? = null,
    val isExpanded: Boolean,
    val textViewState: TextViewState,
    val arrowRotation: ArrowRotation,
) {
    /**
     * Each factory keeps isExpanded, textViewState and arrowRotation in step: expanded pairs with
     * UP, and collapsed and unpinned pair with DOWN.
     */
    companion object {
        fun collapsed(isVisible: Boolean, message: String) =
            UiState(
                isVisible = isVisible,
                isMessageVisible = true,
                message = message,
                isExpanded = false,
                textViewState = TextViewState.collapsed(),
                arrowRotation = ArrowRotation.DOWN,
            )

        fun expanded(isVisible: Boolean, message: String) =
            UiState(
                isVisible = isVisible,
                isMessageVisible = true,
                message = message,
                isExpanded = true,
                textViewState = TextViewState.expanded(),
                arrowRotation = ArrowRotation.UP,
            )

        /**
         * isVisible stays true unless a value is given, so only the message body is turned off.
         */
        fun unpinned(isVisible: Boolean = true) =
            UiState(
                isVisible = isVisible,
                isMessageVisible = false,
                message = null,
                isExpanded = false,
                textViewState = TextViewState.collapsed(),
                arrowRotation = ArrowRotation.DOWN,
            )
    }
}
