/*
 * Stateless factory that returns a new SubtitleMapper per invoke; it takes no dependencies and
 * ignores its parameters.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.SubtitleMapper

internal object DiFeedServiceModuleClosure1x13 : (ParametersHolder) -> SubtitleMapper {
    override fun invoke(it: ParametersHolder): SubtitleMapper {
        return SubtitleMapper()
    }
}
