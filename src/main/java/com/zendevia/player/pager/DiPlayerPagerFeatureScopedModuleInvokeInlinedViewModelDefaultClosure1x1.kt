/*
 * Hands out one PlayerPagerViewModelFactory per instance of this class, creating it lazily on the
 * first build and returning the same object on every later call.
 */
package com.zendevia.player.pager

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class DiPlayerPagerFeatureScopedModuleInvokeInlinedViewModelDefaultClosure1x1(
    private val module: DiModule,
) : TypeFactory<ViewModelProvider.Factory> {

    /**
     * Null until the first build, then holds the factory that is returned from then on.
     */
    private var factory: ViewModelProvider.Factory? = null

    // The ViewModel factory is created on the first build and reused afterwards
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        var factory = this.factory

        if (factory == null) {
            // Only the ParametersHolder from the first call reaches the factory; the holders
            // passed to later calls are ignored.
            factory = PlayerPagerViewModelFactory(paramsHolder, module)
            this.factory = factory
        }

        return factory
    }

}
