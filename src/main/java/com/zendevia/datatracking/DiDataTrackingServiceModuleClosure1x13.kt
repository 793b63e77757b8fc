/*
 * Factory that builds the TrafficSourceRepository by wiring a TrafficSourceRepositoryImpl with six
 * dependencies resolved from the owning module. Three of them, CommerceEvent, TrafficSourceStorage
 * and TrafficSourceListBuilder, are also the return types of other factories in this package.
 */
package com.zendevia.datatracking

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CommerceEvent
import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceListBuilder
import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceRepositoryImpl
import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceStorage
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.utility.TimeHelper

internal class DiDataTrackingServiceModuleClosure1x13(private val thisModule: DiModule) : (ParametersHolder) -> TrafficSourceRepository {
    /**
     * The explicit return type exposes only the TrafficSourceRepository interface, not the
     * implementation; the six arguments are positional and must stay in constructor order.
     */
    override fun invoke(it: ParametersHolder): TrafficSourceRepository = TrafficSourceRepositoryImpl(
        thisModule.provide(createKey("", CommerceEvent::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TrafficSourceStorage::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TimeHelper::class.java), ParametersHolder()),
        thisModule.provide(createKey("", AsteriskNotationFilterMatcher::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TrafficSourceListBuilder::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TrackingLogWriter::class.java), ParametersHolder()),
    )
}
