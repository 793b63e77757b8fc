/*
 * Lazily creates one VideoPlayerViewModelFactory over the given module and returns that same
 * instance on every later build call.
 */
package com.zendevia.player.pager.videoplayer

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class VideoPlayerViewModelFactoryProvider(private val module: DiModule) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // The paramsHolder from the first call is kept, and later arguments are ignored.
        return factory ?: VideoPlayerViewModelFactory(paramsHolder, module).also { factory = it }
    }
}
