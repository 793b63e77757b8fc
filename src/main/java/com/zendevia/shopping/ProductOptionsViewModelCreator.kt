/*
 * Builds ProductOptionsViewModel instances for Android's ViewModelProvider. It fetches the view
 * model's three dependencies from the DI module on every create call.
 */
package com.zendevia.shopping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.shopping.internal.ProductAvailabilityChecker
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.productoptions.ProductOptionsViewModel
import com.zendevia.shopping.internal.shared.ShoppingStateManager

class ProductOptionsViewModelCreator(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    /**
     * modelClass is not inspected: the result is always a ProductOptionsViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each dependency is resolved with the empty qualifier and a fresh ParametersHolder,
        // matching the empty-qualifier keys the module uses for shopping entries.
        val stateManager =
            module.provide<ShoppingStateManager>(
                createKey("", ShoppingStateManager::class.java),
                ParametersHolder()
            )
        val checker =
            module.provide<ProductAvailabilityChecker>(
                createKey("", ProductAvailabilityChecker::class.java),
                ParametersHolder()
            )
        val shopping = module.provide<ShoppingImpl>(
            createKey("", ShoppingImpl::class.java),
            ParametersHolder()
        )
        // The argument order follows the view model's constructor: state manager, then
        // availability checker, then shopping.
        return ProductOptionsViewModel(stateManager, checker, shopping) as T
    }
}
