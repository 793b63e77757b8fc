/*
 * Turns a replay actions response JSON into LivestreamReplayActions: each element of the entries
 * array goes through deserializeAction, which dispatches on action_type, and the next_page object
 * supplies the since value for the following request. Enable and disable payloads are read by
 * deserializeLivestreamEntity, highlight and unhighlight payloads by toEntity. An unknown type, a
 * missing needed payload or an unknown entity type turns an action into null, and it is dropped,
 * while a missing required key throws and aborts the whole response. The object holds no state.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.common.toList
import org.json.JSONObject

internal object LivestreamReplayActionsDeserializer {

    //region keys and action types
    private const val PIN_MESSAGE_ACTION_TYPE = "pin_message"
    private const val UNPIN_MESSAGE_ACTION_TYPE = "unpin_message"
    private const val COMPLETE_LIVE_STREAM_ACTION_TYPE = "complete_live_stream"
    private const val STREAMER_JOIN_ACTION_TYPE = "streamer_join"
    private const val STREAMER_LEAVE_ACTION_TYPE = "streamer_leave"
    private const val ENABLE_ENTITY_ACTION_TYPE = "enable_entity"
    private const val DISABLE_ENTITY_ACTION_TYPE = "disable_entity"
    private const val HIGHLIGHT_ENTITY_ACTION_TYPE = "highlight_entity"
    private const val UNHIGHLIGHT_ENTITY_ACTION_TYPE = "unhighlight_entity"

    private const val ACTION_TYPE_KEY = "action_type"
    private const val ACTION_ID_KEY = "action_id"
    private const val ELAPSED_TIME_KEY = "elapsed_time"
    private const val PAYLOAD_KEY = "payload"

    /**
     * Both deserializeLivestreamEntity and toEntity recognise these three entity_type values; any
     * other value makes them return null, which drops the action.
     */
    private const val ENTITY_TYPE_QUESTION_VALUE = "question"
    private const val ENTITY_TYPE_POLL_VALUE = "poll"
    private const val ENTITY_TYPE_PRODUCT_VALUE = "product"
    private const val ENTITY_TYPE_KEY = "entity_type"
    private const val ENTITY_ID_KEY = "entity_id"
    private const val MESSAGE_TEXT_KEY = "text"

    private const val ENTRIES_KEY = "entries"

    private const val SINCE_KEY = "since"
    private const val NEXT_PAGE_KEY = "next_page"

    private const val KEY_ENTITIES = "entities"

    //endregion

    private fun createHighlightEntity(
        actionId: String,
        elapsedTime: Double,
        payloadJson: JSONObject,
    ): LivestreamReplayAction? {
        // The entities array is used only when more than one of its elements parses into an
        // entity; for example, two product entries give MultiHighlightEntity, while a single entry
        // or none falls through to reading entity_id and entity_type from the payload itself.
        return payloadJson.optJSONArray(KEY_ENTITIES)
            ?.toList()
            ?.mapNotNull { entitiesJsonArray -> entitiesJsonArray.toEntity() }
            ?.let {
                if (it.size > 1) {
                    LivestreamReplayAction.MultiHighlightEntity(actionId, elapsedTime, it)
                } else {
                    null
                }
            }
            ?: run {
                // This return leaves createHighlightEntity, so an unknown top-level entity type
                // yields null and deserializeEntries drops the action.
                val entityProperties = payloadJson.toEntity() ?: return null
                LivestreamReplayAction.HighlightEntity(
                    actionId,
                    elapsedTime,
                    entityProperties
                )
            }
    }

    private fun createUnHighlightEntity(
        actionId: String,
        elapsedTime: Double,
        payloadJson: JSONObject,
    ): LivestreamReplayAction? {
        // Mirrors createHighlightEntity: more than one parsed element gives
        // MultiUnhighlightEntity, otherwise the payload's own entity fields are used.
        return payloadJson.optJSONArray(KEY_ENTITIES)
            ?.toList()
            ?.mapNotNull { entitiesJsonArray -> entitiesJsonArray.toEntity() }
            ?.let {
                if (it.size > 1) {
                    LivestreamReplayAction.MultiUnhighlightEntity(actionId, elapsedTime, it)
                } else {
                    null
                }
            }
            ?: run {
                val entityProperties = payloadJson.toEntity() ?: return null
                LivestreamReplayAction.UnhighlightEntity(
                    actionId,
                    elapsedTime,
                    entityProperties
                )
            }
    }

    private fun deserializeAction(actionJson: JSONObject): LivestreamReplayAction? {
        // getString and getDouble throw JSONException when a key is absent, and nothing here
        // catches it, so one malformed entry fails the whole deserialize call.
        val actionId = actionJson.getString(ACTION_ID_KEY)
        val elapsedTime = actionJson.getDouble(ELAPSED_TIME_KEY)
        // Payload is optional here; action types that need it return null when it is missing,
        // while join, leave, complete and unpin ignore it.
        val payload = actionJson.optJSONObject(PAYLOAD_KEY)

        // Unrecognised action_type values fall to the else branch and are skipped.
        return when (actionJson.getString(ACTION_TYPE_KEY)) {
            STREAMER_JOIN_ACTION_TYPE ->
                LivestreamReplayAction.StreamerJoin(actionId, elapsedTime)
            COMPLETE_LIVE_STREAM_ACTION_TYPE ->
                LivestreamReplayAction.CompleteLivestream(actionId, elapsedTime)
            STREAMER_LEAVE_ACTION_TYPE ->
                LivestreamReplayAction.StreamerLeave(actionId, elapsedTime)
            PIN_MESSAGE_ACTION_TYPE ->
                payload?.let {
                    LivestreamReplayAction.PinMessage(
                        actionId,
                        elapsedTime,
                        deserializeMessageText(it)
                    )
                }
            UNPIN_MESSAGE_ACTION_TYPE ->
                LivestreamReplayAction.UnpinMessage(actionId, elapsedTime)
            ENABLE_ENTITY_ACTION_TYPE ->
                payload?.let {
                    LivestreamReplayAction.EnableEntity(
                        actionId,
                        elapsedTime,
                        deserializeLivestreamEntity(it) ?: return null
                    )
                }
            DISABLE_ENTITY_ACTION_TYPE ->
                payload?.let {
                    LivestreamReplayAction.DisableEntity(
                        actionId,
                        elapsedTime,
                        deserializeLivestreamEntity(it) ?: return null
                    )
                }
            HIGHLIGHT_ENTITY_ACTION_TYPE ->
                payload?.let { createHighlightEntity(actionId, elapsedTime, payload) }
            UNHIGHLIGHT_ENTITY_ACTION_TYPE ->
                payload?.let { createUnHighlightEntity(actionId, elapsedTime, payload) }
            else -> null
        }
    }

    private fun deserializeEntries(responseJson: JSONObject): List<LivestreamReplayAction> {
        // A response without an entries array yields an empty list rather than an error.
        return responseJson.optJSONArray(ENTRIES_KEY)
            ?.toList()
            ?.mapNotNull { deserializeAction(it) }
            ?: emptyList()
    }

    private fun deserializeLivestreamEntity(entityJson: JSONObject): LivestreamEntity? {
        val id = entityJson.getString(ENTITY_ID_KEY)
        return when (entityJson.getString(ENTITY_TYPE_KEY)) {
            ENTITY_TYPE_PRODUCT_VALUE -> LivestreamEntity.ProductEntity(id)
            ENTITY_TYPE_QUESTION_VALUE -> LivestreamEntity.QuestionEntity(id)
            // The poll tally is not read from the payload and is always null, here and in
            // toEntity.
            ENTITY_TYPE_POLL_VALUE -> LivestreamEntity.PollEntity(
                id = id,
                tally = null,
            )
            else -> null
        }
    }

    private fun deserializeMessageText(messageJson: JSONObject): String {
        return messageJson.getString(MESSAGE_TEXT_KEY)
    }

    private fun deserializeNextPage(detailsJson: JSONObject?): Double? {
        // since is null only when next_page is absent; a next_page without a numeric since gives
        // NaN from optDouble, and {"next_page":{"since":12.5}} gives 12.5.
        return detailsJson?.optJSONObject(NEXT_PAGE_KEY)?.let { deserializeSince(it) }
    }

    private fun deserializeSince(nextPageJson: JSONObject): Double {
        return nextPageJson.optDouble(SINCE_KEY)
    }

    internal fun deserialize(responseJson: JSONObject): LivestreamReplayActions {
        return LivestreamReplayActions(
            entries = deserializeEntries(responseJson),
            since = deserializeNextPage(responseJson),
        )
    }

    private fun JSONObject.toEntity(): LivestreamEntity? {
        // Indexing calls JSONObject.get, which throws when the key is absent, and the cast throws
        // when the value is not a string.
        val entityId = this[ENTITY_ID_KEY] as String
        val entityType = this[ENTITY_TYPE_KEY] as String
        return when (entityType) {
            ENTITY_TYPE_PRODUCT_VALUE ->
                LivestreamEntity.ProductEntity(entityId)
            ENTITY_TYPE_QUESTION_VALUE ->
                LivestreamEntity.QuestionEntity(entityId)
            ENTITY_TYPE_POLL_VALUE ->
                LivestreamEntity.PollEntity(entityId, null)
            else -> null
        }
    }
}
