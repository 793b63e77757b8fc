/*
 * Gives a ScopeAwareDialogFragment the same three ViewModel lookups that activities have: a string
 * key from the qualifier and class, a factory from summonFactory, and a ViewModelProvider built
 * over the fragment itself, so instances are kept in the fragment's own store. findViewModel and
 * viewModel resolve at the call, and lazyViewModel passes the same steps to SynchronizedLazyImpl
 * with lock.
 */
package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

/**
 * Find injected [T]
 */
inline fun <reified T : ViewModel> ScopeAwareDialogFragment.findViewModel(qualifier: String = "", paramsHolder: ParametersHolder = ParametersHolder()): T {
    val stringKey = createKey(qualifier, T::class.java)
    val factory = summonFactory(this, stringKey, paramsHolder) as ViewModelProvider.Factory
    // The provider is owned by the fragment, not its activity, so the instance lives in the
    // fragment's store.
    val viewModelProvider = ViewModelProvider(this, factory)
    // The scope id is part of the cache key, so lookups are tied to the fragment's current scope.
    val viewModelCacheKey = getViewModelKey(stringKey, scope.scopeId)
    return viewModelProvider.get(viewModelCacheKey, T::class.java)
}

/**
 * Lazy inject [T] (single instance)
 */
inline fun <reified T : ViewModel> ScopeAwareDialogFragment.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    // This block is not run by the call to lazyViewModel; it goes to SynchronizedLazyImpl together
    // with lock.
    val stringKey = createKey(qualifier, T::class.java)
    val factory = summonFactory(this, stringKey, paramsHolder) as ViewModelProvider.Factory
    val viewModelProvider = ViewModelProvider(this, factory)
    val viewModelCacheKey = getViewModelKey(stringKey, scope.scopeId)
    viewModelProvider.get(viewModelCacheKey, T::class.java)
}, lock)

/**
 * Get injected [T]
 */
inline fun <reified T : ViewModel> ScopeAwareDialogFragment.viewModel(qualifier: String = "", paramsHolder: ParametersHolder = ParametersHolder()): T {
    // Same lookup as findViewModel for dialog fragments.
    val stringKey = createKey(qualifier, T::class.java)
    val factory = summonFactory(this, stringKey, paramsHolder) as ViewModelProvider.Factory
    val viewModelProvider = ViewModelProvider(this, factory)
    val viewModelCacheKey = getViewModelKey(stringKey, scope.scopeId)
    return viewModelProvider.get(viewModelCacheKey, T::class.java)
}
