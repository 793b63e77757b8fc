package com.zendevia.common.productinfo

/**
 * ProductInfoProvider is a way that allows client to get SDK's product information.
 */
interface ProductInfoProvider {

    /** The name of the product. */
    val productName: String

    /** The product's version. */
    val productVersion: String

    /** The product's track version. */
    val productTrackVersion: String
}
