/*
 * Defines the two kinds of feed interaction, a poll or a question, each with a GraphQL fragment
 * naming exactly the fields its constructor reads through @SerializedName, so renaming one side
 * alone leaves that field unfilled. Unknown carries no data and has no fragment.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal sealed interface InteractionRemoteModel {
    data class Poll(
        @SerializedName("id")
        val id: String,
        @SerializedName("options")
        val options: List<PollOptionRemoteModel>,
        @SerializedName("prompt")
        val prompt: String,
    ) : InteractionRemoteModel {

        companion object {
            val gqlFragment: GqlField = gqlFragment {
                field("id")
                // Reuses the option model's own fragment, so option fields are chosen in one
                // place.
                fragment("options", PollOptionRemoteModel.gqlFragment)
                field("prompt")
            }
        }
    }

    data class Question(
        @SerializedName("id")
        val id: String,
        @SerializedName("prompt")
        val prompt: String,
        @SerializedName("collectEmail")
        val collectEmail: Boolean,
    ) : InteractionRemoteModel {

        companion object {
            val gqlFragment: GqlField = gqlFragment {
                field("id")
                field("prompt")
                field("collectEmail")
            }
        }
    }

    object Unknown : InteractionRemoteModel
}
