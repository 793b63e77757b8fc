/*
 * Obtains the PlayerPagerViewModel through Android's ViewModelProvider. It takes the factory from
 * the view scope component and the store owner nearest to the component's view. The factory is
 * used only when the store has no entry yet under the key derived from the type key and the scope
 * id.
 */
package com.zendevia.player.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.pager.internal.PlayerPagerViewModel

internal class PlayerPagerViewSpecialInlinedLazyViewModelDefaultClosure(
    private val component: ViewScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder
) : (() -> PlayerPagerViewModel) {
    override fun invoke(): PlayerPagerViewModel {
        val key = createKey(qualifier, PlayerPagerViewModel::class.java)

        // If the provided factory is not a ViewModelProvider.Factory, the cast throws
        // ClassCastException.
        val factory = component.summonFactory(key, holder) as ViewModelProvider.Factory

        // If no store owner is found above the view, this throws IllegalArgumentException.
        val viewModelStoreOwner = component.view.findNearestViewModelStoreOwner()
            ?: throw IllegalArgumentException("Cannot find ViewModelStoreOwner")

        // Calling again with the same owner and the same scope-derived key returns the instance
        // already stored, instead of asking the factory for a new one.
        return ViewModelProvider(viewModelStoreOwner, factory)
            .get(
                getViewModelKey(key, component.scope.scopeId),
                PlayerPagerViewModel::class.java
            )
    }
}
