/*
 * Fills a DI module with the pager feature's bindings when invoked with it: a qualified feed
 * logger, a presenter, loggers, a repository, a lazy loader, a web socket service and a view model
 * factory. Several provider objects are constructed with the same module they are registered into,
 * and the view model entry skips the provide calls.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.pager.internal.PlayerPagerFragmentPresenter
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.internal.lazy.LazyLoader
import com.zendevia.player.pager.internal.log.PlayerFeedElementRepositoryLogger
import com.zendevia.player.pager.internal.log.PlayerPagerLogger

internal object DiPlayerPagerFeatureScopedModuleClosure : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        // The non-empty qualifier keys this FeedLogger apart from any unqualified FeedLogger
        // binding, so lookups must pass the same qualifier string.
        module.singleProvide(
            FeedLogger::class.java,
            "FEED_WEB_SOCKET_LOGGER_QUALIFIER",
            DiPlayerPagerFeatureScopedModuleClosure1x1
        )
        // This presenter is the only binding here registered through factoryProvide; the rest go
        // through singleProvide.
        module.factoryProvide(PlayerPagerFragmentPresenter::class.java, "", DiPlayerPagerFeatureScopedModuleClosure1x2)
        module.singleProvide(PlayerFeedElementRepositoryLogger::class.java, "", DiPlayerPagerFeatureScopedModuleClosure1x3)
        module.singleProvide(PlayerFeedElementRepository::class.java, "", DiPlayerPagerFeatureScopedModuleClosure1x4(module))
        module.singleProvide(LazyLoader::class.java, "", DiPlayerPagerFeatureScopedModuleClosure1x5(module))
        module.singleProvide(FeedWebSocketService::class.java, "", DiPlayerPagerFeatureScopedModuleClosure1x6(module))
        module.singleProvide(PlayerPagerLogger::class.java, "", DiPlayerPagerFeatureScopedModuleClosure1x7)
        // Registers the view model factory under the view model's key
        val key = createKey("", PlayerPagerViewModel::class.java)
        // Writing into the factories map directly replaces any earlier entry stored under the same
        // key.
        module.factories[key] = DiPlayerPagerFeatureScopedModuleInvokeInlinedViewModelDefaultClosure1x1(module)
    }
}
