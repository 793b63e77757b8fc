/*
 * Stateless factory that returns a new VideoPosterMapper per invoke; it needs no dependencies and
 * ignores its parameters.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.VideoPosterMapper

internal object DiFeedServiceModuleClosure1x2 : (ParametersHolder) -> VideoPosterMapper {
    override fun invoke(it: ParametersHolder): VideoPosterMapper {
        return VideoPosterMapper()
    }
}
