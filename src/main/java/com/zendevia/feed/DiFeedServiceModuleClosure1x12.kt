/*
 * Builds a PollMapper from two collaborators taken out of the captured DiModule when invoke runs,
 * so FeedLogger and FeedReactionMapper must be resolvable there by then.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.FeedReactionMapper
import com.zendevia.feed.internal.remote.mapper.PollMapper

internal class DiFeedServiceModuleClosure1x12(
    private val module: DiModule
) : (ParametersHolder) -> PollMapper {
    override fun invoke(it: ParametersHolder): PollMapper {
        // Each lookup uses an empty qualifier and a new empty ParametersHolder, not the incoming
        // one.
        return PollMapper(
            module.provide(createKey("", FeedLogger::class.java), ParametersHolder()),
            module.provide(createKey("", FeedReactionMapper::class.java), ParametersHolder())
        )
    }
}
