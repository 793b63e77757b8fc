/*
 * Chat sender roles keyed by a string; from resolves keys case-insensitively.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

internal enum class ChatUserType(val key: String) {
    HOST("host"),
    MODERATOR("Moderator"),
    VIEWER("viewer"),
    UNKNOWN("");

    companion object {
        fun from(key: String): ChatUserType {
            return values().find {
                it.key.equals(key, ignoreCase = true)
            } ?: UNKNOWN
        }
    }
}
