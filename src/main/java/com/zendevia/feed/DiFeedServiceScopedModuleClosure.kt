/*
 * Registers the feed feature's bindings as singletons in the given DI module, covering logging,
 * local cache, remote data source, web socket service, repository and fullscreen state. Most
 * factories are built with the module passed in, while the logger and fullscreen store factories
 * take no arguments.
 */
package com.zendevia.feed

import com.zendevia.di.module.DiModule
import com.zendevia.feed.fullscreen.FullscreenStateController
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.feed.internal.FullscreenStateStore
import com.zendevia.feed.internal.local.LocalFeedCache
import com.zendevia.feed.internal.remote.FeedDataSource
import com.zendevia.feed.websocket.FeedWebSocketService

internal object DiFeedServiceScopedModuleClosure : (DiModule) -> Unit {

    override fun invoke(diModule: DiModule) {
        with(diModule) {

            // The logger is the only binding with a non-empty qualifier, so a lookup must use this
            // exact string to get this instance.
            singleProvide(
                FeedLogger::class.java,
                "FEED_WEB_SOCKET_LOGGER_QUALIFIER",
                DiFeedServiceScopedModuleClosure1x1
            )

            // Each factory that takes the module is constructed anew on every invoke call before
            // being handed to singleProvide.
            singleProvide(LocalFeedCache::class.java, "", DiFeedServiceScopedModuleClosure1x2(diModule))

            singleProvide(FeedDataSource::class.java, "", DiFeedServiceScopedModuleClosure1x3(diModule))

            singleProvide(FeedWebSocketService::class.java, "", DiFeedServiceScopedModuleClosure1x4(diModule))

            singleProvide(FeedRepository::class.java, "", DiFeedServiceScopedModuleClosure1x5(diModule))

            singleProvide(FullscreenStateStore::class.java, "", DiFeedServiceScopedModuleClosure1x6)

            singleProvide(FullscreenStateHolder::class.java, "", DiFeedServiceScopedModuleClosure1x7(diModule))

            singleProvide(FullscreenStateController::class.java, "", DiFeedServiceScopedModuleClosure1x8(diModule))
        }
    }
}
