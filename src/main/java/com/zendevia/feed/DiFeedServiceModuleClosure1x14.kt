/*
 * Assembles a VideoMapper from five mappers, each resolved through the captured DiModule at the
 * moment invoke runs. Nothing is cached in this class, so every invoke repeats all five lookups,
 * and the module's bindings decide whether they return shared instances.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.CallToActionMapper
import com.zendevia.feed.internal.remote.mapper.PollMapper
import com.zendevia.feed.internal.remote.mapper.ProductMapper
import com.zendevia.feed.internal.remote.mapper.SubtitleMapper
import com.zendevia.feed.internal.remote.mapper.VideoMapper
import com.zendevia.feed.internal.remote.mapper.VideoPosterMapper

internal class DiFeedServiceModuleClosure1x14(
    private val module: DiModule
) : (ParametersHolder) -> VideoMapper {
    override fun invoke(it: ParametersHolder): VideoMapper {
        // Lookups run in argument order (poster, product, call-to-action, poll, subtitle), each
        // under an empty qualifier with a new empty ParametersHolder, so the caller's parameters
        // are never passed on.
        return VideoMapper(
            module.provide(createKey("", VideoPosterMapper::class.java), ParametersHolder()),
            module.provide(createKey("", ProductMapper::class.java), ParametersHolder()),
            module.provide(createKey("", CallToActionMapper::class.java), ParametersHolder()),
            module.provide(createKey("", PollMapper::class.java), ParametersHolder()),
            module.provide(createKey("", SubtitleMapper::class.java), ParametersHolder())
        )
    }
}
