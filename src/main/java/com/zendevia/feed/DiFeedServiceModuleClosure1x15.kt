/*
 * Stateless factory that produces a new FeedStatusMapper per call; it takes no dependencies and
 * ignores its parameters.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.FeedStatusMapper

internal object DiFeedServiceModuleClosure1x15 : (ParametersHolder) -> FeedStatusMapper {
    override fun invoke(it: ParametersHolder): FeedStatusMapper {
        return FeedStatusMapper()
    }
}
