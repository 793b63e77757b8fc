/*
 * Stateless factory object that returns a new CallToActionMapper on every invoke; it never reads
 * the supplied ParametersHolder.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.internal.remote.mapper.CallToActionMapper

internal object DiFeedServiceModuleClosure1x10 : (ParametersHolder) -> CallToActionMapper {
    override fun invoke(it: ParametersHolder): CallToActionMapper {
        return CallToActionMapper()
    }
}
