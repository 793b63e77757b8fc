/*
 * Stateless singleton factory that builds a new TrackingLogWriter on each call, ignoring its
 * parameters.
 */
package com.zendevia.datatracking

import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.di.common.ParametersHolder

internal object DiDataTrackingServiceModuleClosure1x1 : (ParametersHolder) -> TrackingLogWriter {
    override fun invoke(it: ParametersHolder) = TrackingLogWriter()
}
