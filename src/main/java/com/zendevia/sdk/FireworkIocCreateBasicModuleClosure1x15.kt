/*
 * DI factory that assembles an SdkScopeComponent from three dependencies, each resolved out of the
 * given module under the empty qualifier.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.sdk.internal.SdkScopeComponent
import com.zendevia.utility.UniqueIdProvider

internal class FireworkIocCreateBasicModuleClosure1x15(
    private val module: DiModule
) : (ParametersHolder) -> SdkScopeComponent {
    override fun invoke(parametersHolder: ParametersHolder): SdkScopeComponent {

        // Unlike the sibling factories, this one takes its context from the module's Context
        // binding rather than from the config.
        return SdkScopeComponent(
            context = module.provide(createKey("", Context::class.java), ParametersHolder()),
            idGenerator = module.provide(createKey("", UniqueIdProvider::class.java), ParametersHolder()),
            trafficSourceRepository = module.provide(createKey("", TrafficSourceRepository::class.java), ParametersHolder())
        )
    }
}
