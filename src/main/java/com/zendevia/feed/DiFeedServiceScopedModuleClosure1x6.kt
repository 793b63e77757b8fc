/*
 * An object with no module field that returns a new FullscreenStateStore every time it is invoked.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.FullscreenStateStore

internal object DiFeedServiceScopedModuleClosure1x6 : Function1<ParametersHolder, FullscreenStateStore> {
  override fun invoke(it: ParametersHolder): FullscreenStateStore = FullscreenStateStore()
}
