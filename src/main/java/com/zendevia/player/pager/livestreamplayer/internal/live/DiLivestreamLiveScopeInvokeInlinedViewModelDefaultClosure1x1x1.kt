/*
 * Hands out one LiveViewModelFactory per instance of this class, built lazily on the first build
 * call and reused after that.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

/**
 * Factory which provides instances of factories [LiveViewModelFactory]
 */
internal class DiLivestreamLiveScopeInvokeInlinedViewModelDefaultClosure1x1x1(private val module: DiModule) : TypeFactory<ViewModelProvider.Factory> {
    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // The ParametersHolder from that first call stays inside the cached factory. Later calls
        // return the same factory and do not look at their own paramsHolder.
        return factory ?: LiveViewModelFactory(paramsHolder, module).also {
            this.factory = it
        }
    }
}
