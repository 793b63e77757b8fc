package com.zendevia.channelconn.product

import com.google.gson.annotations.SerializedName

/**
 * Product information.
 */
data class LivestreamProduct(

    /** External product ID */
    @SerializedName(value = "product_ext_id")
    var productExtId: String? = null,

    /** Product ID */
    @SerializedName(value = "id")
    var id: String,

    /** Product name */
    @SerializedName(value = "product_name")
    var productName: String,

    /** Currency */
    @SerializedName(value = "product_currency")
    var productCurrency: String,

    /** Product description */
    @SerializedName(value = "product_description")
    var productDescription: String? = null,

    /** List of options that define the product.*/
    @SerializedName(value = "product_options")
    var productOptions: List<String> = emptyList(),

    /** List of product units */
    @SerializedName(value = "product_units")
    var productUnits: List<LivestreamProductUnit> = emptyList(),

    /** List of product images */
    @SerializedName(value = "product_images")
    var productImages: List<LivestreamProductImage> = emptyList(),

    /** To indicate whether to hide the price */
    @SerializedName(value = "product_hide_price")
    val hidePrice: Boolean,

    /** Business store ID */
    @SerializedName(value = "vendor_id")
    val businessStoreId: String,

    /** Business store name */
    @SerializedName(value = "vendor_name")
    val businessStoreName: String,
)
