/*
 * Builds a ShoppingStateManager from three dependencies resolved out of the DiModule it was given.
 */
package com.zendevia.shopping

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ShoppingStateManager

internal class DiShoppingFeatureScopedModuleClosure1x2(private val module: DiModule) : (ParametersHolder) -> ShoppingStateManager {
    /**
     * Each invocation constructs a new manager and ignores the passed holder. embedInstanceId is
     * whatever String the module binds under that qualifier, not a generated value.
     */
    override fun invoke(it: ParametersHolder): ShoppingStateManager =
        ShoppingStateManager(
            shoppingImpl = module.provide(createKey("", ShoppingImpl::class.java), ParametersHolder()),
            feedResourceInfoProvider = module.provide(createKey("", FeedResourceInfoProvider::class.java), ParametersHolder()),
            embedInstanceId = module.provide(createKey("embedInstanceId", String::class.java), ParametersHolder()),
        )
}
