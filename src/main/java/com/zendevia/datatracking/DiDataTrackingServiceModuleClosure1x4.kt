/*
 * Factory that builds a GeneralEventEnricher from seven module-provided values: two identifier
 * strings plus environment, product, session, time and authentication providers.
 */
package com.zendevia.datatracking

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.internal.enricher.general.GeneralEventEnricher
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

internal class DiDataTrackingServiceModuleClosure1x4(private val thisModule: DiModule) : (ParametersHolder) -> GeneralEventEnricher {
    /**
     * Both identifier arguments are plain Strings, so only the qualifier names CLIENT_ID_QUALIFIER
     * and DEVICE_ID_QUALIFIER tell them apart; swapping these two lines still compiles but passes
     * the values in the wrong slots. The other five keys are told apart by class alone.
     */
    override fun invoke(it: ParametersHolder) = GeneralEventEnricher(
        thisModule.provide(createKey("CLIENT_ID_QUALIFIER", String::class.java), ParametersHolder()),
        thisModule.provide(createKey("DEVICE_ID_QUALIFIER", String::class.java), ParametersHolder()),
        thisModule.provide(createKey("", EnvironmentInfoProvider::class.java), ParametersHolder()),
        thisModule.provide(createKey("", ProductInfoProvider::class.java), ParametersHolder()),
        thisModule.provide(createKey("", SessionManager::class.java), ParametersHolder()),
        thisModule.provide(createKey("", TimeHelper::class.java), ParametersHolder()),
        thisModule.provide(createKey("", Authenticator::class.java), ParametersHolder()),
    )
}
