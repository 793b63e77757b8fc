/*
 * Creates a LivestreamProviderInfoMapper whose only dependency, a FeedStatusMapper, is fetched
 * from the captured DiModule each time invoke runs.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.FeedStatusMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamProviderInfoMapper

internal class DiFeedServiceModuleClosure1x16(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamProviderInfoMapper {
    override fun invoke(it: ParametersHolder): LivestreamProviderInfoMapper {
        // The lookup uses an empty qualifier and a new ParametersHolder instead of forwarding the
        // one received.
        return LivestreamProviderInfoMapper(
            module.provide(
                createKey("", FeedStatusMapper::class.java),
                ParametersHolder()
            )
        )
    }
}
