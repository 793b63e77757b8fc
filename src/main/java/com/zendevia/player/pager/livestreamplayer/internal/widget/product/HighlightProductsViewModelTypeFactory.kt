/*
 * Exposes HighlightProductsViewModelFactory as a DI TypeFactory, creating it on the first build
 * call and caching it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class HighlightProductsViewModelTypeFactory(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // The inner return stores the new factory and exits. Later calls reuse the cached instance
        // and ignore their own paramsHolder.
        return factory ?: return HighlightProductsViewModelFactory(
            paramsHolder = paramsHolder,
            module = module
        ).also { factory = it }
    }
}
