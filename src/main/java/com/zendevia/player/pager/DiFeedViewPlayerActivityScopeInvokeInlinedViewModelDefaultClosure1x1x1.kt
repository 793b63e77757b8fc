/*
 * Builds a ViewModelProvider.Factory on the first build call and returns that same instance on
 * every later call. The factory creates a PlayerActivityViewModel whose feed repository is
 * resolved from the injected module each time create runs.
 */
package com.zendevia.player.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.internal.PlayerActivityViewModel

class DiFeedViewPlayerActivityScopeInvokeInlinedViewModelDefaultClosure1x1x1(
    private val module: DiModule
) : TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    // The view model factory is created on first build and reused afterwards
    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        factory?.let { return it }
        val created = object : ViewModelProvider.Factory {
            // modelClass is ignored, so the unchecked cast holds only when PlayerActivityViewModel
            // is the class requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PlayerActivityViewModel(feedRepository = module.provide()) as T
        }
        factory = created
        return created
    }
}
