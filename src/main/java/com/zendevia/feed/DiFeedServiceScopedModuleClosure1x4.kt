/*
 * Builds the feed web socket service from the module's current scope id, the network monitor, and
 * a feed logger looked up under its own web socket qualifier, not the plain logger key.
 */
package com.zendevia.feed

import com.zendevia.common.NetworkMonitor
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.websocket.FeedWebSocketService

internal class DiFeedServiceScopedModuleClosure1x4(private val module: DiModule) : Function1<ParametersHolder, FeedWebSocketService> {
  /**
   * module.diScope!! throws if the module has no scope at call time, so this factory may run only
   * after a scope is attached.
   */
  override fun invoke(it: ParametersHolder): FeedWebSocketService = FeedWebSocketService(
    parentScopeId = module.diScope!!.scopeId,
    networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
    logger = module.provide<FeedLogger>(createKey("FEED_WEB_SOCKET_LOGGER_QUALIFIER", FeedLogger::class.java), ParametersHolder())
  )
}
