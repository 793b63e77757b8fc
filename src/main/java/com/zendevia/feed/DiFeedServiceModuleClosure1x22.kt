/*
 * Creates the FeedElementMapper from VideoMapper, FeedItemMapper and ShowroomLivestreamMapper, all
 * resolved from the captured DiModule when invoke runs. VideoMapper is requested here directly,
 * and FeedItemMapper's constructor takes one as well, so the module's binding for it decides
 * whether both end up as one instance.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.FeedElementMapper
import com.zendevia.feed.internal.remote.mapper.FeedItemMapper
import com.zendevia.feed.internal.remote.mapper.ShowroomLivestreamMapper
import com.zendevia.feed.internal.remote.mapper.VideoMapper

internal class DiFeedServiceModuleClosure1x22(
    private val module: DiModule
) : (ParametersHolder) -> FeedElementMapper {
    override fun invoke(it: ParametersHolder): FeedElementMapper {
        // Each of the three lookups uses an empty qualifier and a new empty ParametersHolder
        // instead of the one given.
        return FeedElementMapper(
            module.provide(
                createKey("", VideoMapper::class.java),
                ParametersHolder()
            ),
            module.provide(
                createKey("", FeedItemMapper::class.java),
                ParametersHolder()
            ),
            module.provide(
                createKey("", ShowroomLivestreamMapper::class.java),
                ParametersHolder()
            )
        )
    }
}
