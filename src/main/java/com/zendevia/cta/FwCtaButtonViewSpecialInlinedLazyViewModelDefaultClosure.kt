/*
 * Lazily gets the CtaButtonViewModel for a view. It builds a key, takes a factory from the
 * component, walks up from the view to the nearest ViewModelStoreOwner and asks ViewModelProvider
 * for the instance.
 */
package com.zendevia.cta

import androidx.lifecycle.ViewModelProvider
import com.zendevia.cta.internal.CtaButtonViewModel
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import kotlin.jvm.internal.Lambda

internal class FwCtaButtonViewSpecialInlinedLazyViewModelDefaultClosure(
    private val thisLazyViewModel: ViewScopeComponent,
    private val qualifier: String?,
    private val paramsHolder: ParametersHolder,
) : Lambda<CtaButtonViewModel>(0), () -> CtaButtonViewModel {
    override fun invoke(): CtaButtonViewModel {
        val key = createKey(qualifier ?: "", CtaButtonViewModel::class.java)
        // The cast throws ClassCastException if the summoned object is not a
        // ViewModelProvider.Factory.
        val factory = thisLazyViewModel.summonFactory(key, paramsHolder) as ViewModelProvider.Factory
        val owner = thisLazyViewModel.view.findNearestViewModelStoreOwner() ?: throw IllegalArgumentException("Cannot find ViewModelStoreOwner")
        // The store key includes the scope id, so one owner returns the same instance for each key
        // and scope, and the factory runs only when none is stored yet.
        return ViewModelProvider(owner, factory).get(getViewModelKey(key, thisLazyViewModel.scope.scopeId), CtaButtonViewModel::class.java)
    }
}
