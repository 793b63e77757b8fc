/*
 * Models one product from the remote feed, including its nested images, units and store, which
 * Gson fills from the keys named in the annotations. The companion fragment requests the scalar
 * fields directly and pulls in each nested model's own fragment, so changing a nested model's
 * fields also changes this query. equals and hashCode walk the same ten properties in the same
 * order, so equal products get equal hashes.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class ProductRemoteModel(
    @SerializedName("currency") val currency: String,
    @SerializedName("description") val description: String?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("hidePrice") val hidePrice: Boolean,
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("options") val options: List<String>,
    @SerializedName("images") val images: List<ProductImageRemoteModel>,
    @SerializedName("units") val units: List<ProductUnitRemoteModel>,
    @SerializedName("businessStore") val businessStore: BusinessStoreRemoteModel
) {
    override fun hashCode(): Int {
        var result = currency.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (externalId?.hashCode() ?: 0)
        // A Boolean adds 1 for true and 0 for false, so two products that differ only in hidePrice
        // differ by 1 at this step, before the later multiplications by 31.
        result = 31 * result + (if (hidePrice) 1 else 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        // A list's hash depends on element order and on each element's own hashCode, such as the
        // one ProductImageRemoteModel defines.
        result = 31 * result + options.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + units.hashCode()
        result = 31 * result + businessStore.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductRemoteModel) return false

        if (currency != other.currency) return false
        if (description != other.description) return false
        if (externalId != other.externalId) return false
        if (hidePrice != other.hidePrice) return false
        if (id != other.id) return false
        if (name != other.name) return false
        // Lists are compared element by element in order, so the same images in a different order
        // make two products unequal.
        if (options != other.options) return false
        if (images != other.images) return false
        if (units != other.units) return false
        if (businessStore != other.businessStore) return false

        return true
    }

    internal companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("currency")
            field("description")
            field("externalId")
            field("hidePrice")
            field("id")
            field("name")
            field("options")
            // Each nested selection reuses the child's companion fragment under the given key.
            fragment("images", ProductImageRemoteModel.gqlFragment)
            fragment("units", ProductUnitRemoteModel.gqlFragment)
            fragment("businessStore", BusinessStoreRemoteModel.gqlFragment)
        }
    }
}
