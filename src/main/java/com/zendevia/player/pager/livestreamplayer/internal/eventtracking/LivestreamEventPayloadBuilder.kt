/*
 * Builds the key-value map attached to livestream tracking events from a streamable, its playback
 * state and whatever is currently featured. build fills a mutable map with the ids, the active
 * flag, the elapsed time, a status word and the variant. It then asks getHighlightedEntityPayload
 * for at most one featured entity, wrapped as a JSON object with id and type keys. The object
 * keeps no state, so calls do not affect each other.
 */
package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import com.zendevia.common.Interaction
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.getVideoId
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.common.livestream.LivestreamStatus

import org.json.JSONObject

/**
 * A helper class for building the event payload Map
 * for livestream events
 */
internal object LivestreamEventPayloadBuilder {
    private const val LIVESTREAM_ID = "_live_stream_id"
    private const val VIDEO_ID = "_video_id"
    private const val IS_ACTIVE = "is_active"
    private const val HIGHLIGHTED_ENTITY = "highlighted_entity"
    private const val HIGHLIGHTED_ENTITY_ID = "_entity_id"
    private const val HIGHLIGHTED_ENTITY_TYPE = "entity_type"
    private const val ELAPSED_TIME = "elapsed_time"
    private const val LIVESTREAM_STATUS = "live_stream_status"
    private const val VARIANT = "variant"

    private const val ACTIVE_PAYLOAD_VALUE = "active"
    private const val COMPLETED_PAYLOAD_VALUE = "complete"
    private const val PAUSED_PAYLOAD_VALUE = "pause"
    private const val IDLE_PAYLOAD_VALUE = "idle"
    private const val REPLAY_PAYLOAD_VALUE = "replay"

    private const val TYPE_PRODUCT = "product"
    private const val TYPE_POLL = "poll"
    private const val TYPE_QUESTION = "question"

    internal fun build(
        streamable: Streamable,
        elapsedTime: Double,
        isActive: Boolean,
        highlightedProducts: List<LivestreamProduct>,
        launchedPoll: Interaction.Poll?,
        launchedQuestion: Interaction.Question?
    ): Map<String, Any> {
        // The elapsed time is stored through toString, so 12.5 arrives as the string "12.5" rather
        // than as a number.
        val payloadMap = mutableMapOf<String, Any>(
            VIDEO_ID to streamable.getVideoId(),
            LIVESTREAM_ID to streamable.id,
            IS_ACTIVE to isActive,
            ELAPSED_TIME to elapsedTime.toString(),
            LIVESTREAM_STATUS to streamable.status.toPayloadValue(),
            VARIANT to streamable.variant
        )
        // The highlighted-entity key is added only when some entity qualifies; otherwise the map
        // has no such key at all, rather than a null value.
        getHighlightedEntityPayload(
            highlightedProducts = highlightedProducts,
            launchedPoll = launchedPoll,
            launchedQuestion = launchedQuestion
        )?.also { payloadData -> payloadMap[HIGHLIGHTED_ENTITY] = payloadData }
        return payloadMap
    }

    private fun getHighlightedEntityPayload(
        highlightedProducts: List<LivestreamProduct>,
        launchedPoll: Interaction.Poll?,
        launchedQuestion: Interaction.Question?
    ): JSONObject? {
        // The priority is poll, then question, then products. With a poll and three products
        // present, only the poll id is reported, with type poll. Among several products, only the
        // first list entry is used.
        return when {
            launchedPoll != null ->
                createPayloadJson(launchedPoll.id, TYPE_POLL)
            launchedQuestion != null ->
                createPayloadJson(launchedQuestion.id, TYPE_QUESTION)
            highlightedProducts.isNotEmpty() ->
                createPayloadJson(highlightedProducts.first().id, TYPE_PRODUCT)
            else -> null
        }
    }

    /**
     * As a when expression over the enum, this must cover every status, so a new status without a
     * branch fails compilation.
     */
    private fun LivestreamStatus.toPayloadValue(): String = when (this) {
        LivestreamStatus.ACTIVE -> ACTIVE_PAYLOAD_VALUE
        LivestreamStatus.COMPLETED -> COMPLETED_PAYLOAD_VALUE
        LivestreamStatus.PAUSED -> PAUSED_PAYLOAD_VALUE
        LivestreamStatus.IDLE -> IDLE_PAYLOAD_VALUE
        LivestreamStatus.REPLAY -> REPLAY_PAYLOAD_VALUE
    }

    private fun createPayloadJson(id: String, type: String): JSONObject = JSONObject().apply {
        put(HIGHLIGHTED_ENTITY_ID, id)
        put(HIGHLIGHTED_ENTITY_TYPE, type)
    }
}
