/*
 * Fetches the ProductsViewModel for a scope-aware fragment from the fragment's ViewModel store,
 * and creates it with a DI-supplied factory when it is absent.
 */
package com.zendevia.shopping.internal.products

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

internal class ProductsViewModelProvider(val fragment: ScopeAwareFragment, val holder: ParametersHolder) :
    () -> ProductsViewModel {

    override fun invoke(): ProductsViewModel {
        val qualifier = ""
        val objectKey = createKey(
            qualifier,
            ProductsViewModel::class.java
        )
        // The factory builds ProductsViewModel with the given parameters.
        val factoryInternal = summonFactory(fragment, objectKey, holder)
        val factory = factoryInternal as ViewModelProvider.Factory
        val vm = ViewModelProvider(fragment, factory)
        // The key combines the type key with the scope id, so each scope gets its own ViewModel
        // instance within the same fragment.
        val key = getViewModelKey(objectKey, fragment.scope.scopeId)
        // Returns the stored instance for this key if there is one; otherwise the factory creates
        // and stores a new one.
        return vm[key, ProductsViewModel::class.java]
    }
}
