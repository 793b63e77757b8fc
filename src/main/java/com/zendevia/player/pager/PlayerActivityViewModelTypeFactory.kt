/*
 * Gives the DI system a ViewModelProvider.Factory and caches it. The first build call creates the
 * factory with that call's parameters, and every later call returns the same instance and does not
 * use its own parameters.
 */
package com.zendevia.player.pager

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class PlayerActivityViewModelTypeFactory(
    private val module: DiModule,
) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        return factory ?: PlayerActivityViewModelFactory(
            paramsHolder = paramsHolder,
            module = module,
        ).also { factory = it }
    }
}
