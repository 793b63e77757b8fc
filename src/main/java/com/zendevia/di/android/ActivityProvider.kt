/*
 * Lets a ScopeAwareActivity obtain ViewModels from the DI container. Each lookup builds a string
 * key from the qualifier and the ViewModel class, takes a ViewModelProvider.Factory from
 * summonFactory, and gets the instance from a ViewModelProvider over the activity under a cache
 * key made from that string key and the activity's scope id. findViewModel and viewModel run this
 * lookup at the call, while lazyViewModel hands it to SynchronizedLazyImpl together with lock.
 * scopeBounded checks the activity's scope and the parent scope id passed in its intent.
 */
package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.isScopeValid
import com.zendevia.di.lazy.SynchronizedLazyImpl

/**
 * Find injected [T]
 */
inline fun <reified T : ViewModel> ScopeAwareActivity.findViewModel(qualifier: String = "", paramsHolder: ParametersHolder = ParametersHolder()): T {
    val stringKey = createKey(qualifier, T::class.java)
    // The cast throws if summonFactory returns anything other than a ViewModelProvider.Factory.
    val factory = summonFactory(this, stringKey, paramsHolder) as ViewModelProvider.Factory
    val viewModelProvider = ViewModelProvider(this, factory)
    // The cache key depends on the scope id as well, so the same type and qualifier are looked up
    // under a key tied to the current scope.
    val viewModelCacheKey = getViewModelKey(stringKey, scope.scopeId)
    // get returns the instance already stored under this key in the activity's store, or creates
    // one with the factory.
    return viewModelProvider.get(viewModelCacheKey, T::class.java)
}

/**
 * Lazy inject [T] (single instance)
 */
inline fun <reified T : ViewModel> ScopeAwareActivity.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    // Nothing in this block runs during the call to lazyViewModel; it is passed to
    // SynchronizedLazyImpl with lock.
    val stringKey = createKey(qualifier, T::class.java)
    val factory = summonFactory(this, stringKey, paramsHolder) as ViewModelProvider.Factory
    val viewModelProvider = ViewModelProvider(this, factory)
    val viewModelCacheKey = getViewModelKey(stringKey, scope.scopeId)
    viewModelProvider.get(viewModelCacheKey, T::class.java)
}, lock)

/**
 * True only when the activity's own scope is EmptyScope or valid, and the id from the
 * DI_PARENT_SCOPE_ID_ARG extra is valid; a missing extra is checked as an empty string.
 */
fun ScopeAwareActivity.scopeBounded() =
    // An activity still on its placeholder scope binds its own scope later in its onCreate.
    (scope is EmptyScope || isScopeValid(scope.scopeId))
        && isScopeValid(intent.getStringExtra("DI_PARENT_SCOPE_ID_ARG").orEmpty())

/**
 * Get injected [T]
 */
inline fun <reified T : ViewModel> ScopeAwareActivity.viewModel(qualifier: String = "", paramsHolder: ParametersHolder = ParametersHolder()): T {
    // Same lookup as findViewModel.
    val stringKey = createKey(qualifier, T::class.java)
    val factory = summonFactory(this, stringKey, paramsHolder) as ViewModelProvider.Factory
    val viewModelProvider = ViewModelProvider(this, factory)
    val viewModelCacheKey = getViewModelKey(stringKey, scope.scopeId)
    return viewModelProvider.get(viewModelCacheKey, T::class.java)
}
