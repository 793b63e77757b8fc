/*
 * Describes one product image as received from the remote feed. Gson fills the four properties
 * from the matching JSON keys, and the companion's fragment names the same four fields, so a query
 * requests exactly what the class reads. Equality and hashing both cover all four properties.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class ProductImageRemoteModel(
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("id") val id: String,
    @SerializedName("position") val position: Int?,
    @SerializedName("url") val url: String
) {
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and then adds the next property's hash; a
        // null externalId or position contributes 0.
        var result = externalId?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + url.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductImageRemoteModel) return false

        if (externalId != other.externalId) return false
        if (id != other.id) return false
        if (position != other.position) return false
        if (url != other.url) return false

        return true
    }

    internal companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("externalId")
            field("id")
            field("position")
            field("url")
        }
    }
}
