/*
 * Supplies a ChatMessagesViewModel on demand. It builds a key from the qualifier and class, asks
 * the component for a factory with the given parameters, and then gets the instance from a
 * ViewModelProvider.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

// Resolves the view model through the nearest ViewModelStoreOwner, keyed by the component's scope
internal class ChatMessagesViewSpecialInlinedLazyViewModelDefaultClosure(
    private val component: ViewScopeComponent,
    private val qualifier: String?,
    private val paramsHolder: ParametersHolder
) : () -> ChatMessagesViewModel {

    override fun invoke(): ChatMessagesViewModel {
        val key = createKey(qualifier, ChatMessagesViewModel::class.java)

        // The cast throws ClassCastException if the summoned object is not a
        // ViewModelProvider.Factory.
        val factory = component.summonFactory(key, paramsHolder) as ViewModelProvider.Factory
        // Throws IllegalArgumentException when no ViewModelStoreOwner is found for the component's
        // view.
        val viewModelStoreOwner = requireNotNull(component.view.findNearestViewModelStoreOwner()) {
            "Cannot find ViewModelStoreOwner"
        }
        // ViewModelProvider returns any instance already stored under this key and uses the
        // factory only when none exists.
        val viewModelContainer = ViewModelProvider(viewModelStoreOwner, factory)
            .get(key.getViewModelKey(component.scope.scopeId), ChatMessagesViewModel::class.java)

        return viewModelContainer
    }
}
