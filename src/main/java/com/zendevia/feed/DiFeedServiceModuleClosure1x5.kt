/*
 * Stateless factory that returns a new ArticleMapper per invoke; it has no dependencies and
 * ignores its parameters.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.ArticleMapper

internal object DiFeedServiceModuleClosure1x5 : (ParametersHolder) -> ArticleMapper {
    override fun invoke(it: ParametersHolder): ArticleMapper {
        return ArticleMapper()
    }
}
