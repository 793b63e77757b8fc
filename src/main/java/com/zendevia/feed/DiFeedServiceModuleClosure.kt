/*
 * Wires the feed's remote mapping layer into a DiModule by pairing each mapper class, and the feed
 * logger, with a factory under an empty qualifier. Factories that need other mappers receive the
 * module and look those up through module.provide only when they run, so the dependency graph
 * lives in the provider classes rather than in this list. Providers rebuild the same class and
 * qualifier with createKey, so a lookup finds a registration only when both match.
 */
package com.zendevia.feed

import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.ArticleMapper
import com.zendevia.feed.internal.remote.mapper.CallToActionMapper
import com.zendevia.feed.internal.remote.mapper.FeedElementMapper
import com.zendevia.feed.internal.remote.mapper.FeedErrorMapper
import com.zendevia.feed.internal.remote.mapper.FeedItemMapper
import com.zendevia.feed.internal.remote.mapper.FeedReactionMapper
import com.zendevia.feed.internal.remote.mapper.FeedRequestMapper
import com.zendevia.feed.internal.remote.mapper.FeedStatusMapper
import com.zendevia.feed.internal.remote.mapper.KeyMomentMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamProviderInfoMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamReplayMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamStatusMapper
import com.zendevia.feed.internal.remote.mapper.MoneyRemoteMapper
import com.zendevia.feed.internal.remote.mapper.PollMapper
import com.zendevia.feed.internal.remote.mapper.ProductMapper
import com.zendevia.feed.internal.remote.mapper.ProductUnitMapper
import com.zendevia.feed.internal.remote.mapper.ProductUnitOptionMapper
import com.zendevia.feed.internal.remote.mapper.ShowroomLivestreamMapper
import com.zendevia.feed.internal.remote.mapper.SubtitleMapper
import com.zendevia.feed.internal.remote.mapper.VideoMapper
import com.zendevia.feed.internal.remote.mapper.VideoPosterMapper

/** Registers the feed logger and the remote mappers as singletons. */
internal object DiFeedServiceModuleClosure : Function1<DiModule, Unit> {

    /**
     * Registration order does not follow dependency order: ProductUnitMapper is registered before
     * FeedRequestMapper, which its provider needs. This works because ProductUnitMapperProvider
     * resolves FeedRequestMapper inside its own invoke, not when it is constructed here.
     */
    override fun invoke(module: DiModule) {
        module.singleProvide(FeedLogger::class.java, "", DiFeedServiceModuleClosure1x1)
        module.singleProvide(VideoPosterMapper::class.java, "", DiFeedServiceModuleClosure1x2)
        module.singleProvide(FeedErrorMapper::class.java, "", DiFeedServiceModuleClosure1x3)
        module.singleProvide(ProductUnitOptionMapper::class.java, "", DiFeedServiceModuleClosure1x4(module))
        module.singleProvide(ArticleMapper::class.java, "", DiFeedServiceModuleClosure1x5)
        module.singleProvide(MoneyRemoteMapper::class.java, "", DiFeedServiceModuleClosure1x6(module))
        // The two product providers take the module so that, when run, they can fetch their
        // mappers. ProductUnitMapperProvider needs MoneyRemoteMapper, ProductUnitOptionMapper and
        // FeedRequestMapper, and ProductMapperProvider needs ProductUnitMapper and
        // FeedRequestMapper.
        module.singleProvide(ProductUnitMapper::class.java, "", ProductUnitMapperProvider(module))
        // FeedRequestMapperProvider is a stateless object with no dependencies, so it is passed
        // directly instead of being built with the module. Both product providers depend on the
        // type registered here.
        module.singleProvide(FeedRequestMapper::class.java, "", FeedRequestMapperProvider)
        module.singleProvide(ProductMapper::class.java, "", ProductMapperProvider(module))
        module.singleProvide(CallToActionMapper::class.java, "", DiFeedServiceModuleClosure1x10)
        module.singleProvide(FeedReactionMapper::class.java, "", DiFeedServiceModuleClosure1x11)
        module.singleProvide(PollMapper::class.java, "", DiFeedServiceModuleClosure1x12(module))
        module.singleProvide(SubtitleMapper::class.java, "", DiFeedServiceModuleClosure1x13)
        module.singleProvide(VideoMapper::class.java, "", DiFeedServiceModuleClosure1x14(module))
        module.singleProvide(FeedStatusMapper::class.java, "", DiFeedServiceModuleClosure1x15)
        module.singleProvide(LivestreamProviderInfoMapper::class.java, "", DiFeedServiceModuleClosure1x16(module))
        module.singleProvide(LivestreamReplayMapper::class.java, "", DiFeedServiceModuleClosure1x17)
        module.singleProvide(LivestreamStatusMapper::class.java, "", DiFeedServiceModuleClosure1x18)
        module.singleProvide(KeyMomentMapper::class.java, "", DiFeedServiceModuleClosure1x19(module))
        module.singleProvide(FeedItemMapper::class.java, "", DiFeedServiceModuleClosure1x20(module))
        module.singleProvide(ShowroomLivestreamMapper::class.java, "", DiFeedServiceModuleClosure1x21(module))
        module.singleProvide(FeedElementMapper::class.java, "", DiFeedServiceModuleClosure1x22(module))
    }
}
