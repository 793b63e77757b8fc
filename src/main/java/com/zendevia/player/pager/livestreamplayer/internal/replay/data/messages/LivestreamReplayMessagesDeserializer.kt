/*
 * Turns a message page response into LivestreamChatMessages: the entries array keeps only approved
 * messages, and the since value inside next_page becomes the cursor for the following request.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages

import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.common.toList
import org.json.JSONObject

internal object LivestreamReplayMessagesDeserializer {
    private const val ENTRIES_KEY = "entries"
    private const val ID_KEY = "id"
    private const val STATUS_KEY = "status"
    private const val STATUS_APPROVED = "approved"

    private const val USER_TYPE_KEY = "user_type"
    private const val TEXT_KEY = "text"
    private const val ELAPSED_TIME_KEY = "elapsed_time"
    private const val USERNAME_KEY = "username"

    private const val NEXT_PAGE_KEY = "next_page"
    private const val SINCE_KEY = "since"

    internal fun deserialize(responseJson: JSONObject): LivestreamChatMessages {
        val entries = deserializeEntries(responseJson)
        val since = deserializeNextPage(responseJson)
        return LivestreamChatMessages(entries = entries, since = since)
    }

    private fun deserializeEntries(responseJson: JSONObject): List<LivestreamChatMessage> {
        // A missing or non-array entries field gives an empty list; messages that are not approved
        // drop out through mapNotNull.
        return responseJson.optJSONArray(ENTRIES_KEY)?.toList()?.mapNotNull { deserializeChatMessage(it) } ?: emptyList()
    }

    private fun deserializeNextPage(detailsJson: JSONObject?): Double? {
        // optDouble returns NaN, not null, when next_page exists without a numeric since, so only
        // a missing next_page object yields null.
        return detailsJson?.optJSONObject(NEXT_PAGE_KEY)?.deserializeSince()
    }

    private fun deserializeChatMessage(chatMessageJson: JSONObject): LivestreamChatMessage? {
        // getString throws if status is missing, so one malformed entry fails the whole page
        // rather than being skipped; only "approved" entries are kept.
        return if (chatMessageJson.getString(STATUS_KEY) == STATUS_APPROVED) {
            val id = chatMessageJson.getString(ID_KEY)
            val elapsedTime = chatMessageJson.getDouble(ELAPSED_TIME_KEY)
            val username = chatMessageJson.getString(USERNAME_KEY)
            val userType = chatMessageJson.getString(USER_TYPE_KEY)
            val text = chatMessageJson.getString(TEXT_KEY)
            LivestreamChatMessage(
                id,
                elapsedTime,
                username,
                userType,
                text,
            )
        } else {
            null
        }
    }

    private fun JSONObject.deserializeSince() = optDouble(SINCE_KEY)
}
