/*
 * Builds the feed repository by resolving its nine dependencies from the module and handing each
 * one to FeedRepositoryImpl. The repository gets its remote source and web socket service through
 * the FeedDataSource and FeedWebSocketService keys, which are the same types the neighbouring
 * factories in this package build. The logger here uses the plain FeedLogger key, so it can differ
 * from the qualified logger given to the web socket service.
 */
package com.zendevia.feed

import com.zendevia.ads.AdsRepository
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedResource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.FeedRepositoryImpl
import com.zendevia.feed.internal.local.LocalFeedCache
import com.zendevia.feed.internal.remote.FeedDataSource
import com.zendevia.feed.internal.remote.mapper.FeedElementMapper
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.livestream.LivestreamPlayerFactory

internal class DiFeedServiceScopedModuleClosure1x5(private val module: DiModule) : Function1<ParametersHolder, FeedRepository> {
  /**
   * Kotlin evaluates named arguments in the order they are written. The lookups therefore run from
   * localCache down to nodeMapper on each call.
   */
  override fun invoke(it: ParametersHolder): FeedRepository = FeedRepositoryImpl(
    localCache = module.provide<LocalFeedCache>(createKey("", LocalFeedCache::class.java), ParametersHolder()),
    feedResource = module.provide<FeedResource>(createKey("", FeedResource::class.java), ParametersHolder()),
    remoteService = module.provide<FeedDataSource>(createKey("", FeedDataSource::class.java), ParametersHolder()),
    webSocketService = module.provide<FeedWebSocketService>(createKey("", FeedWebSocketService::class.java), ParametersHolder()),
    logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
    adsRepository = module.provide<AdsRepository>(createKey("", AdsRepository::class.java), ParametersHolder()),
    adOption = module.provide<AdOption>(createKey("", AdOption::class.java), ParametersHolder()),
    livestreamPlayerFactory = module.provide<LivestreamPlayerFactory>(createKey("", LivestreamPlayerFactory::class.java), ParametersHolder()),
    nodeMapper = module.provide<FeedElementMapper>(createKey("", FeedElementMapper::class.java), ParametersHolder())
  )
}
