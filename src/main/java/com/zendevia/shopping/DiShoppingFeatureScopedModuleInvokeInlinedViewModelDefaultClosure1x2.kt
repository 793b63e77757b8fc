package com.zendevia.shopping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.products.ProductsViewModel
import com.zendevia.shopping.internal.shared.ShoppingStateManager

/**
 * Supplies the ViewModelProvider.Factory for ProductsViewModel; paramsHolder is ignored.
 */
internal class DiShoppingFeatureScopedModuleInvokeInlinedViewModelDefaultClosure1x2(private val module: DiModule) : TypeFactory<ViewModelProvider.Factory> {
    /**
     * Caches the factory; not synchronized, so concurrent first builds may create two.
     */
    private var factory: ViewModelProvider.Factory? = null

    // The factory is built once and reused afterwards
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory =
        factory ?: object : ViewModelProvider.Factory {
            // Ignores modelClass and always returns a ProductsViewModel; asking for another type
            // fails at the caller's cast.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                @Suppress("UNCHECKED_CAST")
                ProductsViewModel(
                    shopping = module.provide(createKey("", ShoppingImpl::class.java), ParametersHolder()),
                    shoppingStateManager = module.provide(createKey("", ShoppingStateManager::class.java), ParametersHolder()),
                    localeProvider = module.provide(createKey("", LocaleProvider::class.java), ParametersHolder()),
                ) as T
        }.also { factory = it }
}
