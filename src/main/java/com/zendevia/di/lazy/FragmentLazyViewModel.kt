package com.zendevia.di.lazy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/**
 * Lazy view model of [T] for a fragment: its factory comes from the fragment's scope, and the
 * fragment's ViewModelStore keeps one instance per scope.
 */
inline fun <reified T : ViewModel> ScopeAwareFragment.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    val key = createKey(qualifier, T::class.java)
    val factory = summonFactory(this, key, paramsHolder) as ViewModelProvider.Factory
    ViewModelProvider(this, factory).get(getViewModelKey(key, scope.scopeId), T::class.java)
}, lock)
