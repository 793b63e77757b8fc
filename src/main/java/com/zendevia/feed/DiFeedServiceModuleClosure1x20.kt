/*
 * Assembles a FeedItemMapper from seven mappers, each resolved from the captured DiModule when
 * invoke runs. Several of these are themselves built from other mappers: the VideoMapper
 * constructor takes five, and KeyMomentMapper and LivestreamProviderInfoMapper each take one. No
 * instance is cached here, so every invoke repeats all seven lookups, and the module's bindings
 * decide whether the results are shared objects.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.FeedItemMapper
import com.zendevia.feed.internal.remote.mapper.KeyMomentMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamProviderInfoMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamReplayMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamStatusMapper
import com.zendevia.feed.internal.remote.mapper.ProductMapper
import com.zendevia.feed.internal.remote.mapper.SubtitleMapper
import com.zendevia.feed.internal.remote.mapper.VideoMapper

internal class DiFeedServiceModuleClosure1x20(
    private val module: DiModule,
) : (ParametersHolder) -> FeedItemMapper {
    override fun invoke(it: ParametersHolder): FeedItemMapper {
        // Arguments resolve left to right: product, provider info, replay, status, video,
        // subtitle, key moment. Each key pairs an empty qualifier with the class and passes a new
        // empty ParametersHolder, so the caller's parameters never reach these dependencies.
        return FeedItemMapper(
            module.provide(
                createKey("", ProductMapper::class.java),
                ParametersHolder()
            ),
            module.provide(
                createKey("", LivestreamProviderInfoMapper::class.java),
                ParametersHolder()
            ),
            module.provide(
                createKey("", LivestreamReplayMapper::class.java),
                ParametersHolder()
            ),
            module.provide(
                createKey("", LivestreamStatusMapper::class.java),
                ParametersHolder()
            ),
            module.provide(
                createKey("", VideoMapper::class.java),
                ParametersHolder()
            ),
            module.provide(
                createKey("", SubtitleMapper::class.java),
                ParametersHolder()
            ),
            module.provide(
                createKey("", KeyMomentMapper::class.java),
                ParametersHolder()
            )
        )
    }
}
