/*
 * Stateless singleton factory that builds a new FeedReactionMapper on each call, without reading
 * the ParametersHolder passed in.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.FeedReactionMapper

internal object DiFeedServiceModuleClosure1x11 : (ParametersHolder) -> FeedReactionMapper {
    override fun invoke(it: ParametersHolder): FeedReactionMapper {
        return FeedReactionMapper()
    }
}
