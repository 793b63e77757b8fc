/*
 * Factory that assembles a TrafficSourceStorage from the module's KeyValueStorage, Gson and
 * TrackingLogWriter bindings.
 */
package com.zendevia.datatracking

import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceStorage
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.google.gson.Gson
import com.zendevia.storage.KeyValueStorage

internal class DiDataTrackingServiceModuleClosure1x11(private val thisModule: DiModule) : (ParametersHolder) -> TrafficSourceStorage {
    /**
     * Arguments are positional, so the lookup order must match the TrafficSourceStorage
     * constructor; each lookup gets a fresh ParametersHolder rather than the caller's.
     */
    override fun invoke(it: ParametersHolder) = TrafficSourceStorage(
        thisModule.provide(createKey("", KeyValueStorage::class.java), ParametersHolder()),
        thisModule.provide(createKey("", Gson::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TrackingLogWriter::class.java), ParametersHolder()),
    )
}
