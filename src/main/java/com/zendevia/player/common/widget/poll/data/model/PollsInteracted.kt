/*
 * Wraps the poll choices so Gson stores them as one JSON object holding a polls_interacted list.
 */
package com.zendevia.player.common.widget.poll.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

internal data class PollsInteracted(
    @SerializedName("polls_interacted")
    val polls: List<PollInteracted>,
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
