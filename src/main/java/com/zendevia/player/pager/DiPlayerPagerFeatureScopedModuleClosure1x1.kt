/*
 * Returns a new FeedLogger tagged "WebSocket" on each call and ignores the parameters passed in.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.FeedLogger

internal object DiPlayerPagerFeatureScopedModuleClosure1x1 : (ParametersHolder) -> FeedLogger {

    override fun invoke(paramsHolder: ParametersHolder) = FeedLogger("WebSocket")

}
