/*
 * Resolves ViewModels for a ViewScopeComponent's view. Each accessor builds a key from the
 * qualifier and T's class and gets a ViewModelProvider.Factory from the scope chain through
 * summonFactory. It then picks a ViewModelStoreOwner and reads the ViewModel under getViewModelKey
 * of that key and the scope id. Non-shared variants use the nearest view-tree or context owner,
 * shared variants use the ScopeAwareActivity, and lazy variants defer everything until first read.
 */
package com.zendevia.di.android

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

// Unwraps the context chain until a ScopeAwareActivity is reached
fun View.activity(): ScopeAwareActivity? {
    var ctx: Context? = context
    // The loop stops at the first ScopeAwareActivity or at the first context that is not a
    // ContextWrapper.
    while (ctx !is ScopeAwareActivity && ctx is ContextWrapper) {
        ctx = ctx.baseContext
    }
    // Null when the chain ends without reaching a ScopeAwareActivity.
    return ctx as? ScopeAwareActivity
}

fun View.findNearestViewModelStoreOwner(): ViewModelStoreOwner? {
    // Prefers the owner set on the view tree, then the view's context if it implements
    // ViewModelStoreOwner; null when neither applies, which the non-shared accessors turn into an
    // IllegalArgumentException.
    return findViewTreeViewModelStoreOwner() ?: context as? ViewModelStoreOwner
}

inline fun <reified T : ViewModel> ViewScopeComponent.viewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier = qualifier, T::class.java)
    // summonFactory calls build on the matched TypeFactory on every call; when no module in the
    // scope chain provides the key it yields null and this cast throws.
    val factory = summonFactory(
        key = key,
        parametersHolder = paramsHolder
    ) as ViewModelProvider.Factory

    val vmStoreOwner = requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
    val provider = ViewModelProvider(
        owner = vmStoreOwner,
        factory = factory
    )
    val uniqueKey = getViewModelKey(key, scope.scopeId)
    // The provider returns the instance already in the owner's store under uniqueKey and calls
    // factory.create only when none exists, so paramsHolder affects only the first creation for
    // that key.
    return provider[uniqueKey, T::class.java]
}

inline fun <reified T : ViewModel> ViewScopeComponent.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    // Runs on the first read of the Lazy, so the owner lookup and factory build happen then, not
    // when the delegate is declared; lock is passed to SynchronizedLazyImpl.
    val key = createKey(qualifier = qualifier, T::class.java)
    val factory = summonFactory(
        key = key,
        parametersHolder = paramsHolder
    ) as ViewModelProvider.Factory

    val vmStoreOwner = requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
    val provider = ViewModelProvider(
        owner = vmStoreOwner,
        factory = factory
    )
    val uniqueKey = getViewModelKey(key, scope.scopeId)
    provider[uniqueKey, T::class.java]
}, lock)

inline fun <reified T : ViewModel> ViewScopeComponent.sharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier = qualifier, T::class.java)
    val factory = summonFactory(
        key = key,
        parametersHolder = paramsHolder
    ) as ViewModelProvider.Factory

    // The activity's store is used instead of the nearest owner; the !! throws
    // NullPointerException when the context chain holds no ScopeAwareActivity.
    val vmStoreOwner = view.activity()!!
    val provider = ViewModelProvider(
        owner = vmStoreOwner,
        factory = factory
    )
    val uniqueKey = getViewModelKey(key, scope.scopeId)
    return provider[uniqueKey, T::class.java]
}

inline fun <reified T : ViewModel> ViewScopeComponent.lazySharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    val key = createKey(qualifier = qualifier, T::class.java)
    val factory = summonFactory(
        key = key,
        parametersHolder = paramsHolder
    ) as ViewModelProvider.Factory

    // Same activity lookup as sharedViewModel, deferred to the first read.
    val vmStoreOwner = view.activity()!!
    val provider = ViewModelProvider(
        owner = vmStoreOwner,
        factory = factory
    )
    val uniqueKey = getViewModelKey(key, scope.scopeId)
    provider[uniqueKey, T::class.java]
}, lock)

inline fun <reified T : ViewModel> ViewScopeComponent.findViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier = qualifier, T::class.java)
    val factory = summonFactory(
        key = key,
        parametersHolder = paramsHolder
    ) as ViewModelProvider.Factory

    // Same nearest-owner lookup as viewModel.
    val vmStoreOwner = requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
    val provider = ViewModelProvider(
        owner = vmStoreOwner,
        factory = factory
    )
    val uniqueKey = getViewModelKey(key, scope.scopeId)
    return provider[uniqueKey, T::class.java]
}

inline fun <reified T : ViewModel> ViewScopeComponent.findSharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier = qualifier, T::class.java)
    val factory = summonFactory(
        key = key,
        parametersHolder = paramsHolder
    ) as ViewModelProvider.Factory

    val vmStoreOwner = view.activity()!!
    val provider = ViewModelProvider(
        owner = vmStoreOwner,
        factory = factory
    )
    val uniqueKey = getViewModelKey(key, scope.scopeId)
    return provider[uniqueKey, T::class.java]
}
