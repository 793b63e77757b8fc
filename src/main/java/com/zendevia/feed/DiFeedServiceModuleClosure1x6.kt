/*
 * Creates a MoneyRemoteMapper whose single dependency, an ArticleMapper, is resolved from the
 * captured DiModule whenever invoke runs.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.ArticleMapper
import com.zendevia.feed.internal.remote.mapper.MoneyRemoteMapper

internal class DiFeedServiceModuleClosure1x6(
    private val module: DiModule
) : (ParametersHolder) -> MoneyRemoteMapper {
    override fun invoke(it: ParametersHolder): MoneyRemoteMapper {
        // The key pairs an empty qualifier with ArticleMapper, and a new empty holder is passed
        // instead of the incoming one.
        return MoneyRemoteMapper(
            module.provide(
                createKey("", ArticleMapper::class.java),
                ParametersHolder()
            )
        )
    }
}
