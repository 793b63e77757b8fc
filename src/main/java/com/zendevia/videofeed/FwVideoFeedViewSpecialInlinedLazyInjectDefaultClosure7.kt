package com.zendevia.videofeed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.videofeed.internal.log.FeedLogger2 as FeedLogger

internal class FwVideoFeedViewSpecialInlinedLazyInjectDefaultClosure7(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<FeedLogger> {
    /**
     * Looks up FeedLogger by qualifier and parameters. If the scope has no binding, this throws
     * IllegalStateException rather than returning null.
     */
    override fun invoke(): FeedLogger {
        val key = createKey(qualifier, FeedLogger::class.java)
        return component.scope.provideOrNull(key, holder)
            ?: throw IllegalStateException("No value found for type ${FeedLogger::class.java}")
    }
}
