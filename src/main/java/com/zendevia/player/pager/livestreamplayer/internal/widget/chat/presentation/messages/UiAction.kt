/*
 * One-off chat commands: expand, collapse, or scroll to the end of a given message count.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

internal sealed interface UiAction {
    object Expand : UiAction
    object Collapse : UiAction
    data class ScrollToEnd(val numberOfMessages: Int) : UiAction
}
