/*
 * Each invoke looks up a String in the component's scope, using a key built from the qualifier and
 * the String class plus the given parameters.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class CompletedFragmentSpecialInlinedLazyInjectDefaultClosure(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder
) : () -> String {
  override operator fun invoke(): String {
    val key = createKey(qualifier, String::class.java)
    // A missing binding fails with IllegalStateException naming the requested type.
    return component.scope.provideOrNull(key, holder)
        ?: throw IllegalStateException("No value found for type ${String::class.java}")
  }
}
