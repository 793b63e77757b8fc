/*
 * Resolves a FeedLogger from GlobalDiScope with the held ParametersHolder, and throws
 * IllegalStateException when the scope provides none; FeedModelParser uses it as the source for
 * its lazy logger.
 */
package com.zendevia.feed.internal.serialization

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.feed.FeedLogger

internal class FeedLoggerProvider(
    val holder: ParametersHolder
) : () -> FeedLogger {

    override fun invoke(): FeedLogger {
        val key = createKey("", FeedLogger::class.java)
        return GlobalDiScope.provide(key, holder)
            ?: throw IllegalStateException("No value found for type ${FeedLogger::class.java}")
    }

}
