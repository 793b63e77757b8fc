/*
 * Holds one disabled entity from a details response, read by Gson from the entity_id and
 * entity_type JSON fields.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class LivestreamDetailsDisabledEntityRemoteModel(
    @SerializedName("entity_id") val entityId: String,
    @SerializedName("entity_type") val entityType: String
)
