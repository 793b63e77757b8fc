package com.zendevia.sdk.internal

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.useragent.UserAgentConfigProvider

/**
 * User Agent config built from the product name and version of [ProductInfoProvider].
 */
internal class UserAgentConfig(
    productInfoProvider: ProductInfoProvider
) : UserAgentConfigProvider {
    /**
     * Both values are read once at construction; later changes in the provider are not seen.
     */
    override val productName: String = productInfoProvider.productName
    override val productVersion: String = productInfoProvider.productVersion
}
