/*
 * Assembles a PlayerFeedElementRepositoryImpl from five collaborators, each resolved from the
 * module under an empty qualifier: feed repository, feed resource, web socket service, lazy loader
 * and repository logger. The last three are the types produced by the 1x6, 1x5 and 1x3 blocks in
 * this package.
 */
package com.zendevia.player.pager

import com.zendevia.common.feed.FeedResource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.pager.internal.PlayerFeedElementRepositoryImpl
import com.zendevia.player.pager.internal.lazy.LazyLoader
import com.zendevia.player.pager.internal.log.PlayerFeedElementRepositoryLogger

internal class DiPlayerPagerFeatureScopedModuleClosure1x4(private val module: DiModule) :
    (ParametersHolder) -> PlayerFeedElementRepository {

    override fun invoke(paramsHolder: ParametersHolder): PlayerFeedElementRepository {
        // Every lookup runs again on each call, and the constructor call creates a new repository
        // instance each time. Named arguments keep each resolved value tied to the right
        // parameter, whatever order they are listed in.
        return PlayerFeedElementRepositoryImpl(
            feedRepository = module.provide(createKey("", FeedRepository::class.java), ParametersHolder()),
            feedResource = module.provide(createKey("", FeedResource::class.java), ParametersHolder()),
            feedWebSocketService = module.provide(
                createKey("", FeedWebSocketService::class.java),
                ParametersHolder()
            ),
            lazyLoader = module.provide(createKey("", LazyLoader::class.java), ParametersHolder()),
            logger = module.provide(
                createKey("", PlayerFeedElementRepositoryLogger::class.java),
                ParametersHolder()
            )
        )
    }

}
