/*
 * Supplies the ViewModelProvider.Factory that creates BottomSheetViewModel, wiring in the state
 * manager, logger and ShoppingImpl from the captured DiModule.
 */
package com.zendevia.shopping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.bottomsheet.BottomSheetViewModel
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.shared.ShoppingStateManager

internal class DiShoppingFeatureScopedModuleInvokeInlinedViewModelDefaultClosure1x1(private val module: DiModule) : TypeFactory<ViewModelProvider.Factory> {
    /**
     * Cache for the factory; it stays null until the first build call.
     */
    private var factory: ViewModelProvider.Factory? = null

    // The factory is built once and reused afterwards
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory =
        factory ?: object : ViewModelProvider.Factory {
            // modelClass is not consulted, so each call constructs a fresh BottomSheetViewModel.
            // Its three dependencies are resolved at create time rather than when the factory was
            // built. The unchecked cast means any type mismatch only surfaces where the caller
            // uses the result.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                @Suppress("UNCHECKED_CAST")
                BottomSheetViewModel(
                    shoppingStateManager = module.provide(createKey("", ShoppingStateManager::class.java), ParametersHolder()),
                    logger = module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder()),
                    shoppingImpl = module.provide(createKey("", ShoppingImpl::class.java), ParametersHolder()),
                ) as T
        }.also { factory = it }
}
