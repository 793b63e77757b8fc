/*
 * Supplies a dependency-free factory that returns a new FeedRequestMapper on every invoke and
 * ignores the parameters it is given.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.FeedRequestMapper

internal object FeedRequestMapperProvider :
    Function1<ParametersHolder, FeedRequestMapper> {
    override fun invoke(parametersHolder: ParametersHolder): FeedRequestMapper =
        FeedRequestMapper()
}
