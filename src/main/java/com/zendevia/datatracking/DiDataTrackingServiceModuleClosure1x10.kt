/*
 * Factory that builds a TrafficSourceListBuilder from the TimeHelper its owning module provides.
 */
package com.zendevia.datatracking

import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceListBuilder
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.utility.TimeHelper

internal class DiDataTrackingServiceModuleClosure1x10(private val thisModule: DiModule) : (ParametersHolder) -> TrafficSourceListBuilder {
    /**
     * The caller's ParametersHolder is not forwarded; the lookup gets its own new, empty holder.
     */
    override fun invoke(it: ParametersHolder) = TrafficSourceListBuilder(
        thisModule.provide(createKey("", TimeHelper::class.java), ParametersHolder()),
    )
}
