/*
 * Obtains the LiveViewModel for a scope-aware fragment through ViewModelProvider, using a factory
 * taken from the DI scope.
 */
package com.zendevia.player.pager.livestreamplayer.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel

class LiveFragmentSpecialInlinedLazyViewModelDefaultClosure(
    private val fragment: ScopeAwareFragment,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val key = createKey(qualifier, LiveViewModel::class.java)

        // The cast throws ClassCastException if summonFactory returns something that is not a
        // ViewModelProvider.Factory.
        val factory = fragment.summonFactory(key, holder) as ViewModelProvider.Factory
        // get reuses the instance already stored under the key built from the DI key and the scope
        // id, and creates one through the factory only when none is stored.
        return ViewModelProvider(fragment, factory)
            .get(getViewModelKey(key, fragment.scope.scopeId), LiveViewModel::class.java)
    }
}
