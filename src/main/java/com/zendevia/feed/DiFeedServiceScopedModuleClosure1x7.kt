/*
 * Exposes the FullscreenStateStore binding under the FullscreenStateHolder type. This compiles
 * only because the store is a FullscreenStateHolder, so anyone asking for the holder receives the
 * object that the store binding returns.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.feed.internal.FullscreenStateStore

internal class DiFeedServiceScopedModuleClosure1x7(private val module: DiModule) : Function1<ParametersHolder, FullscreenStateHolder> {
  override fun invoke(it: ParametersHolder): FullscreenStateHolder =
    module.provide<FullscreenStateStore>(createKey("", FullscreenStateStore::class.java), ParametersHolder())
}
