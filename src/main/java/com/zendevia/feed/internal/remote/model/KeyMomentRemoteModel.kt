/*
 * Pairs a product with a start offset and optional end offset and title; its fragment names the
 * same four fields the constructor reads.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class KeyMomentRemoteModel(
    @SerializedName("endOffset")
    val endOffset: Double?,
    @SerializedName("product")
    val product: ProductRemoteModel,
    @SerializedName("startOffset")
    val startOffset: Double,
    @SerializedName("title")
    val title: String?,
) {

    companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("endOffset")
            // Delegates the product selection to the product model's own fragment.
            fragment("product", ProductRemoteModel.gqlFragment)
            field("startOffset")
            field("title")
        }
    }
}
