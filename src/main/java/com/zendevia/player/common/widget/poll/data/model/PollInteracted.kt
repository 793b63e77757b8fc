package com.zendevia.player.common.widget.poll.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Records which option was chosen for one poll; both fields are persisted under the JSON names
 * shown.
 */
internal data class PollInteracted(
    @SerializedName("id")
    val id: String,
    @SerializedName("selected_option")
    val selectedOption: String,
) : Serializable {

    // Polls are told apart by id alone, so a set holds at most one entry per poll.
    override fun equals(other: Any?): Boolean {
        return other is PollInteracted && other.id == this.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
