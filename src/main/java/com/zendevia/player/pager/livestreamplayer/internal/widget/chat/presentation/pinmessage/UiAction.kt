/*
 * The two toggle actions the pinned message view can receive.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

internal sealed class UiAction {

    object Expand : UiAction()

    object Collapse : UiAction()
}
