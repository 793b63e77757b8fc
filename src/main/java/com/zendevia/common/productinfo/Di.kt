package com.zendevia.common.productinfo

import com.zendevia.common.productinfo.internal.ProductInfoImpl
import com.zendevia.di.functions.module

/**
 * Provides the SDK's [ProductInfoProvider].
 */
val commonServiceModule = module {
    singleProvide(ProductInfoProvider::class.java, "") { ProductInfoImpl() }
}
