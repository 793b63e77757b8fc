/*
 * Stateless singleton factory that returns a new LivestreamReplayMapper on each invoke, without
 * reading the parameters it is given.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.LivestreamReplayMapper

internal object DiFeedServiceModuleClosure1x17 : (ParametersHolder) -> LivestreamReplayMapper {
    override fun invoke(it: ParametersHolder): LivestreamReplayMapper {
        return LivestreamReplayMapper()
    }
}
