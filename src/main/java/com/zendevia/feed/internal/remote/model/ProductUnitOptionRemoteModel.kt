/*
 * Holds one named option value of a product unit, tied to a category, as Gson reads it from the
 * annotated keys; the companion fragment requests the same three keys. equals and hashCode both
 * cover category, name and value, so two options match only when all three are equal.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class ProductUnitOptionRemoteModel(
    @SerializedName("category") val category: UnitOptionCategoryRemoteModel,
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: String
) {
    override fun hashCode(): Int {
        // Hashing starts from the category's own hashCode, then folds in name and then value,
        // multiplying the running value by 31 before each addition.
        var result = category.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductUnitOptionRemoteModel) return false

        if (category != other.category) return false
        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    internal companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("category")
            field("name")
            field("value")
        }
    }
}
