/*
 * Holds an amount and its currency code parsed by Gson, with a GraphQL fragment that selects
 * exactly those two fields.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class MoneyRemoteModel(
    @SerializedName("amount") val amount: Double,
    @SerializedName("currencyCode") val currencyCode: CurrencyCodeRemoteModel,
) {
    companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("amount")
            field("currencyCode")
        }
    }
}
