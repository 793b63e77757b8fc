/*
 * DI factory that answers UserAgentConfigProvider requests with a UserAgentConfig backed by the
 * module's ProductInfoProvider.
 */
package com.zendevia.sdk

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.sdk.internal.UserAgentConfig
import com.zendevia.useragent.UserAgentConfigProvider

internal class FireworkIocCreateBasicModuleClosure1x16(private val module: DiModule) : (ParametersHolder) -> UserAgentConfigProvider {
    override fun invoke(parametersHolder: ParametersHolder): UserAgentConfigProvider {
        // The ProductInfoProvider is resolved when invoke runs, using the empty qualifier and
        // fresh parameters.
        return UserAgentConfig(
            productInfoProvider = module.provide(createKey("", ProductInfoProvider::class.java), ParametersHolder())
        )
    }
}
