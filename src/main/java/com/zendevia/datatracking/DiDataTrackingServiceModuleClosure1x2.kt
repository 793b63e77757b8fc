/*
 * Factory that bundles three module-provided values into an EventSenderDependencies object.
 */
package com.zendevia.datatracking

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.datatracking.internal.sender.EventSenderDependencies
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.environmentsettings.EnvironmentSettingsRepository

internal class DiDataTrackingServiceModuleClosure1x2(private val thisModule: DiModule) : (ParametersHolder) -> EventSenderDependencies {
    /**
     * Function0 is looked up by its erased class, so the key carries no return type, and any
     * binding registered under Function0 with this qualifier matches. The other two values are the
     * environment settings repository and the filter matcher.
     */
    override fun invoke(it: ParametersHolder) = EventSenderDependencies(
        thisModule.provide(createKey("", Function0::class.java), ParametersHolder()),
        thisModule.provide(createKey("", EnvironmentSettingsRepository::class.java), ParametersHolder()),
        thisModule.provide(createKey("", AsteriskNotationFilterMatcher::class.java), ParametersHolder()),
    )
}
