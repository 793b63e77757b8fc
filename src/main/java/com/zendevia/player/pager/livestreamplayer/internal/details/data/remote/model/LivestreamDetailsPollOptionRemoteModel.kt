/*
 * Holds one poll option, and only its text is read from JSON.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class LivestreamDetailsPollOptionRemoteModel(
    @SerializedName("text") val text: String,
)
