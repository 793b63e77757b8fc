/*
 * Factory that returns a new FeedLogger on each invoke and ignores its parameters.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder

internal object DiFeedServiceModuleClosure1x1 : (ParametersHolder) -> FeedLogger {
    override fun invoke(it: ParametersHolder): FeedLogger {
        return FeedLogger()
    }
}
