/*
 * Builds one StoryBlockViewModelFactory on the first build call, stores it, and returns that same
 * instance on every later call made through this provider.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class CachedViewModelFactoryProvider(private val module: DiModule) : TypeFactory<Any> {

    private var viewModelFactory: StoryBlockViewModelFactory? = null

    override fun build(paramsHolder: ParametersHolder): Any {
        // Only the first call's paramsHolder reaches the factory; parameters passed on later calls
        // are ignored once a factory is cached.
        return viewModelFactory ?: run {
            StoryBlockViewModelFactory(
                viewModelKey = paramsHolder,
                module = module
            ).also { viewModelFactory = it }
        }
    }
}
