/*
 * Exposes the FullscreenStateStore binding under the FullscreenStateController type. Together with
 * the holder factory, this means both the controller and the holder are served from the same store
 * binding and not from separate implementations.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.fullscreen.FullscreenStateController
import com.zendevia.feed.internal.FullscreenStateStore

internal class DiFeedServiceScopedModuleClosure1x8(private val module: DiModule) : Function1<ParametersHolder, FullscreenStateController> {
  override fun invoke(it: ParametersHolder): FullscreenStateController =
    module.provide<FullscreenStateStore>(createKey("", FullscreenStateStore::class.java), ParametersHolder())
}
