/*
 * Each invoke resolves a String from the component's scope by a key made of the qualifier and the
 * String class, passing the stored parameters along.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class CompletedFragmentSpecialInlinedLazyInjectDefaultClosure2(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder
) : () -> String {
  override operator fun invoke(): String {
    val key = createKey(qualifier, String::class.java)
    // No null result escapes; an absent value throws IllegalStateException instead.
    return component.scope.provideOrNull(key, holder)
        ?: throw IllegalStateException("No value found for type ${String::class.java}")
  }
}
