package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

/**
 * Lazy inject [T] (single instance), kept in this fragment's ViewModelStore under its scope's key.
 */
inline fun <reified T : ViewModel> ScopeAwareFragment.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    val stringKey = createKey(qualifier, T::class.java)
    val factory = summonFactory(this, stringKey, paramsHolder) as ViewModelProvider.Factory
    val viewModelProvider = ViewModelProvider(this, factory)
    val viewModelCacheKey = getViewModelKey(stringKey, scope.scopeId)
    viewModelProvider.get(viewModelCacheKey, T::class.java)
}, lock)
