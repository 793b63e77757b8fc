/*
 * Supplies a factory that builds a FeedLogger tagged with the fixed name WebSocket.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder

internal object DiFeedServiceScopedModuleClosure1x1 : Function1<ParametersHolder, FeedLogger> {
    override fun invoke(parametersHolder: ParametersHolder): FeedLogger =
        FeedLogger("WebSocket")
}
