/*
 * Supplies the DI module with a ProductOptionsViewModelCreator, building one on the first build
 * call and returning that same instance on every later call.
 */
package com.zendevia.shopping

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class ProductOptionsViewModelFactory(private val module: DiModule) :
    TypeFactory<ViewModelProvider.Factory> {
    /**
     * Set once in build, so the cached creator keeps the paramsHolder from the first call.
     */
    private var factory: ViewModelProvider.Factory? = null

    // Creates the view model factory once and reuses it afterwards.
    override fun build(paramsHolder: ParametersHolder) = factory
        ?: ProductOptionsViewModelCreator(paramsHolder, module).also {
            factory = it
        }
}
