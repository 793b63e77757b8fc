/*
 * Registers a ViewModel lambda in a DiModule under a key made from the qualifier and the ViewModel
 * class. The stored TypeFactory builds a ViewModelProvider.Factory that keeps the ParametersHolder
 * given to that build.
 */
package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

inline fun <reified T : ViewModel> DiModule.viewModel(
    qualifier: String = "",
    noinline viewModelLambda: (ParametersHolder) -> T
) {
    val key = createKey(qualifier = qualifier, T::class.java)
    val factory = object : TypeFactory<ViewModelProvider.Factory> {
        override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
            // Each build returns a new factory. Its create uses the parameters passed
            // to that build.
            return object : ViewModelProvider.Factory {
                override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                    // create ignores modelClass and returns whatever the lambda produces, cast to
                    // the requested type.
                    return viewModelLambda(paramsHolder) as VM
                }
            }
        }
    }
    // factories is indexed as a map, so a second registration with the same key replaces the
    // first.
    factories[key] = factory
}
