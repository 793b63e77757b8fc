/*
 * Each invoke resolves the PlayerSharedViewModel from the component's scope, keyed by the
 * qualifier and that class, with the stored parameters passed to the provider.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerSharedViewModel

class CompletedFragmentSpecialInlinedLazyInjectDefaultClosure4(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder
) : () -> PlayerSharedViewModel {
  override operator fun invoke(): PlayerSharedViewModel {
    val key = createKey(qualifier, PlayerSharedViewModel::class.java)
    // The lookup runs again on every call; an absent binding throws IllegalStateException naming
    // the type.
    return component.scope.provideOrNull(key, holder)
        ?: throw IllegalStateException("No value found for type ${PlayerSharedViewModel::class.java}")
  }
}
