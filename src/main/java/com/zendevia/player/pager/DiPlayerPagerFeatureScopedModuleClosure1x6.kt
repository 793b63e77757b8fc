/*
 * Builds a FeedWebSocketService tied to the module's current scope id. It also uses a
 * NetworkMonitor and a FeedLogger, which must be bound under FEED_WEB_SOCKET_LOGGER_QUALIFIER
 * rather than the empty qualifier.
 */
package com.zendevia.player.pager

import com.zendevia.common.NetworkMonitor
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.websocket.FeedWebSocketService

internal class DiPlayerPagerFeatureScopedModuleClosure1x6(private val module: DiModule) :
    (ParametersHolder) -> FeedWebSocketService {

    override fun invoke(paramsHolder: ParametersHolder): FeedWebSocketService {
        // The !! throws NullPointerException when the module has no diScope, so this block can
        // only run on a module attached to a scope. The id becomes the service's parentScopeId.
        val scopeId = module.diScope!!.scopeId
        val networkMonitor = module.provide<NetworkMonitor>(
            createKey("", NetworkMonitor::class.java),
            ParametersHolder()
        )
        val logger = module.provide<FeedLogger>(
            createKey("FEED_WEB_SOCKET_LOGGER_QUALIFIER", FeedLogger::class.java),
            ParametersHolder()
        )

        return FeedWebSocketService(
            parentScopeId = scopeId,
            networkMonitor = networkMonitor,
            logger = logger
        )
    }

}
