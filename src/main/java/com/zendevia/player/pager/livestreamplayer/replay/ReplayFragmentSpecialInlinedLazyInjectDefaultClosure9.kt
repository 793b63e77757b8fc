/*
 * Resolves the PlayerSharedViewModel from the component's scope each time it is invoked, using a
 * key built from the qualifier and the PlayerSharedViewModel class, with no caching.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerSharedViewModel

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure9(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<PlayerSharedViewModel> {
    override fun invoke(): PlayerSharedViewModel {
        val key = createKey(qualifier, PlayerSharedViewModel::class.java)
        // When the holder is null a default ParametersHolder() is sent, and a null result throws
        // IllegalStateException naming the class.
        return component.scope.provideOrNull(key, holder ?: ParametersHolder())
            ?: throw IllegalStateException(
                "No value found for type " + PlayerSharedViewModel::class.java,
            )
    }
}
