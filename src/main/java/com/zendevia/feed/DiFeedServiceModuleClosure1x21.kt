/*
 * Builds a ShowroomLivestreamMapper from seven mappers fetched out of the captured DiModule on
 * each invoke. Its dependency list matches the FeedItemMapper factory's except in the fifth slot,
 * where a VideoPosterMapper takes the place of VideoMapper. Building it therefore does not need
 * the five mappers that VideoMapper's constructor takes. Nothing is cached here, and the module's
 * bindings decide whether instances are shared.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.KeyMomentMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamProviderInfoMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamReplayMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamStatusMapper
import com.zendevia.feed.internal.remote.mapper.ProductMapper
import com.zendevia.feed.internal.remote.mapper.ShowroomLivestreamMapper
import com.zendevia.feed.internal.remote.mapper.SubtitleMapper
import com.zendevia.feed.internal.remote.mapper.VideoPosterMapper

internal class DiFeedServiceModuleClosure1x21(
    private val module: DiModule
) : (ParametersHolder) -> ShowroomLivestreamMapper {
    override fun invoke(it: ParametersHolder): ShowroomLivestreamMapper {
        // Lookups run in argument order (product, provider info, replay, status, poster, subtitle,
        // key moment), each with an empty qualifier and a new empty ParametersHolder; the incoming
        // holder is not passed on.
        return ShowroomLivestreamMapper(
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
                createKey("", VideoPosterMapper::class.java),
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
