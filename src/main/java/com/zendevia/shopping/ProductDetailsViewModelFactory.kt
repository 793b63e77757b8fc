/*
 * Supplies the DI module with a ViewModelProvider.Factory for product details, building it lazily
 * on the first build call.
 */
package com.zendevia.shopping

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class ProductDetailsViewModelFactory(private val module: DiModule) :
    TypeFactory<ViewModelProvider.Factory> {
    /**
     * Holds the cached factory. Because it is created from the first call's paramsHolder,
     * parameters passed to later build calls have no effect.
     */
    private var factory: ViewModelProvider.Factory? = null

    // Creates the view model factory once and reuses it afterwards.
    override fun build(paramsHolder: ParametersHolder) = factory
        ?: DiShoppingFeatureScopedModuleInvokeInlinedViewModelDefaultClosure1x3x1(paramsHolder, module).also {
            factory = it
        }
}
