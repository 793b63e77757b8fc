/*
 * Stateless factory that returns a new FeedErrorMapper per invoke; it has no dependencies and
 * ignores its parameters.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.FeedErrorMapper

internal object DiFeedServiceModuleClosure1x3 : (ParametersHolder) -> FeedErrorMapper {
    override fun invoke(it: ParametersHolder): FeedErrorMapper {
        return FeedErrorMapper()
    }
}
