/*
 * Pin state of the chat: a pinned text, or nothing pinned.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

internal sealed interface PinMessage {
    data class Pinned(val message: String) : PinMessage
    object Unpinned : PinMessage
}
