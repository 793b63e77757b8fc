/*
 * Factory that builds an EngagementMatcherHolder around the AsteriskNotationFilterMatcher resolved
 * from the owning module.
 */
package com.zendevia.datatracking

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.datatracking.internal.commerce.engagement.EngagementMatcherHolder
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiDataTrackingServiceModuleClosure1x12(private val thisModule: DiModule) : (ParametersHolder) -> EngagementMatcherHolder {
    /**
     * The lookup runs on every invoke; whether the matcher is shared or new each time depends on
     * how the module binds it.
     */
    override fun invoke(it: ParametersHolder) = EngagementMatcherHolder(
        thisModule.provide(createKey("", AsteriskNotationFilterMatcher::class.java), ParametersHolder())
    )
}
