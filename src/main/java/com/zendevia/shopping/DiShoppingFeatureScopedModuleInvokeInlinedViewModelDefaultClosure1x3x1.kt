/*
 * Acts directly as the ViewModelProvider.Factory for ProductDetailsViewModel. It resolves that
 * view model's five dependencies from the captured DiModule each time create runs.
 */
package com.zendevia.shopping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.shopping.internal.ProductAvailabilityChecker
import com.zendevia.shopping.internal.ShoppingEnvironment
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.productdetails.ProductDetailsViewModel
import com.zendevia.shopping.internal.shared.ShoppingStateManager

internal class DiShoppingFeatureScopedModuleInvokeInlinedViewModelDefaultClosure1x3x1(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked, so this returns a ProductDetailsViewModel whatever type is
     * requested; the cast to T is unchecked because of erasure.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every dependency is looked up afresh on each create call with an empty ParametersHolder;
        // the paramsHolder given to the constructor is not passed on.
        val shoppingStateManager = module.provide<ShoppingStateManager>(createKey("", ShoppingStateManager::class.java), ParametersHolder())
        val productAvailabilityChecker = module.provide<ProductAvailabilityChecker>(createKey("", ProductAvailabilityChecker::class.java), ParametersHolder())
        val shoppingEnvironment = module.provide<ShoppingEnvironment>(createKey("", ShoppingEnvironment::class.java), ParametersHolder())
        val shoppingImpl = module.provide<ShoppingImpl>(createKey("", ShoppingImpl::class.java), ParametersHolder())
        val localeProvider = module.provide<LocaleProvider>(createKey("", LocaleProvider::class.java), ParametersHolder())
        // Arguments are passed by position, and their order (locale provider third, ShoppingImpl
        // fourth, environment fifth) differs from the resolution order above. Any reordering of
        // either list must follow the constructor's parameter order.
        @Suppress("UNCHECKED_CAST")
        return ProductDetailsViewModel(
            shoppingStateManager,
            productAvailabilityChecker,
            localeProvider,
            shoppingImpl,
            shoppingEnvironment,
        ) as T
    }
}
