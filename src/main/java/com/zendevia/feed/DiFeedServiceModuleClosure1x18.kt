/*
 * Stateless singleton factory that returns a new LivestreamStatusMapper on each invoke, without
 * reading the parameters it is given.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.LivestreamStatusMapper

internal object DiFeedServiceModuleClosure1x18 : (ParametersHolder) -> LivestreamStatusMapper {
    override fun invoke(it: ParametersHolder): LivestreamStatusMapper {
        return LivestreamStatusMapper()
    }
}
