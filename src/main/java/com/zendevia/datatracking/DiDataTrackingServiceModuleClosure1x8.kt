/*
 * Factory that supplies the CommerceEvent type as a CommerceTrackingConfigProvider built from the
 * module's EnvironmentSettingsRepository.
 */
package com.zendevia.datatracking

import com.zendevia.datatracking.internal.commerce.CommerceEvent
import com.zendevia.datatracking.internal.commerce.CommerceTrackingConfigProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.environmentsettings.EnvironmentSettingsRepository

internal class DiDataTrackingServiceModuleClosure1x8(private val thisModule: DiModule) : (ParametersHolder) -> CommerceEvent {
    /**
     * The explicit CommerceEvent return type lets this concrete class be returned wherever a
     * CommerceEvent is requested.
     */
    override fun invoke(it: ParametersHolder): CommerceEvent = CommerceTrackingConfigProvider(
        thisModule.provide(createKey("", EnvironmentSettingsRepository::class.java), ParametersHolder()),
    )
}
