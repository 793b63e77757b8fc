/*
 * Holds the top-level details response.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills both lists from the disabled_entities and interactions JSON keys, so each element
 * follows the matching model type.
 */
internal data class LivestreamDetailsRemoteModel(
    @SerializedName("disabled_entities") val disabledEntities: List<LivestreamDetailsDisabledEntityRemoteModel>,
    @SerializedName("interactions") val interactions: List<LivestreamDetailsInteractionRemoteModel>
)
