/*
 * Immutable display state for the chat message list. Three factory presets build it and differ
 * only in the scrolling, expansion and auto-scroll flags.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

internal data class ChatMessageViewUiState(
    val isVisible: Boolean,
    val isScrollable: Boolean,
    val isExpanded: Boolean,
    val missedMessagesViewUiState: MissedMessageViewUiState,
    val isAutoScrollable: Boolean,
    val isAutoScrollAlwaysOn: Boolean
) {

    companion object {

        /**
         * Collapsed preset: neither scrollable nor auto-scrolling. By default it is visible and
         * has empty missed-message state.
         */
        fun collapsed(isVisible: Boolean = true, missedMessagesViewUiState: MissedMessageViewUiState = MissedMessageViewUiState.empty()) = ChatMessageViewUiState(
            isVisible = isVisible,
            isScrollable = false,
            isExpanded = false,
            missedMessagesViewUiState = missedMessagesViewUiState,
            isAutoScrollable = false,
            isAutoScrollAlwaysOn = false
        )

        /**
         * Same as collapsed except that scrolling and expansion are enabled. Both auto-scroll
         * flags stay off.
         */
        fun expanded(isVisible: Boolean = true, missedMessagesViewUiState: MissedMessageViewUiState = MissedMessageViewUiState.empty()) = ChatMessageViewUiState(
            isVisible = isVisible,
            isScrollable = true,
            isExpanded = true,
            missedMessagesViewUiState = missedMessagesViewUiState,
            isAutoScrollable = false,
            isAutoScrollAlwaysOn = false
        )

        /**
         * Replay takes no missed-message argument and always uses the empty state. It is the only
         * preset that turns both auto-scroll flags on.
         */
        fun replay(isVisible: Boolean = true) = ChatMessageViewUiState(
            isVisible = isVisible,
            isScrollable = true,
            isExpanded = true,
            missedMessagesViewUiState = MissedMessageViewUiState.empty(),
            isAutoScrollable = true,
            isAutoScrollAlwaysOn = true
        )
    }
}
