package com.zendevia.videofeed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.videofeed.internal.log.VideoFeedLogger

internal class FwVideoFeedViewSpecialInlinedLazyInjectDefaultClosure7(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<VideoFeedLogger> {
    /**
     * Looks up VideoFeedLogger by qualifier and parameters. If the scope has no binding, this throws
     * IllegalStateException rather than returning null.
     */
    override fun invoke(): VideoFeedLogger {
        val key = createKey(qualifier, VideoFeedLogger::class.java)
        return component.scope.provideOrNull(key, holder)
            ?: throw IllegalStateException("No value found for type ${VideoFeedLogger::class.java}")
    }
}
