/*
 * Models the kinds of interaction a details response can list: a poll, a question, or an Unknown
 * case that carries no data.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

internal sealed interface LivestreamDetailsInteractionRemoteModel {

    /**
     * Has no fields, so it tells callers only that the interaction is not a poll or a question.
     */
    object Unknown : LivestreamDetailsInteractionRemoteModel

    /**
     * The tally maps string keys to integer counts, and nothing here links those keys to the
     * options list.
     */
    data class Poll(
        @SerializedName("id") val id: String,
        @SerializedName("options") val options: List<LivestreamDetailsPollOptionRemoteModel>,
        @SerializedName("prompt") val prompt: String,
        @SerializedName("tally") val tally: Map<String, Int>,
    ) : LivestreamDetailsInteractionRemoteModel

    /**
     * collectEmail uses a camelCase JSON key, unlike the snake_case keys in the other models.
     */
    data class Question(
        @SerializedName("id") val id: String,
        @SerializedName("prompt") val prompt: String,
        @SerializedName("collectEmail") val collectEmail: Boolean,
    ) : LivestreamDetailsInteractionRemoteModel
}
