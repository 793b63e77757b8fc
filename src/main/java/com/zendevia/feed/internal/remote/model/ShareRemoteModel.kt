/*
 * Holds the share link returned by a GraphQL mutation; gqlFragment selects that one field and
 * gqlParameters supplies its argument.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlMutation
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.google.gson.annotations.SerializedName

internal data class ShareRemoteModel(
    @SerializedName("shareLink") val shareLink: String
) {

    companion object {
        val gqlFragment: GqlMutation.() -> Unit = {
            field("shareLink")
        }

        /**
         * Wraps the single baseUrl argument, taken from shareBaseUrl, in a list for the mutation
         * call.
         */
        fun gqlParameters(shareBaseUrl: String): List<GqlParameterType> =
            gqlParamOf(GqlParameterType.String("baseUrl", shareBaseUrl))
    }
}
