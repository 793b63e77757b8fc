/*
 * DI factory that builds an InternalUserIdProvider from the config's context and a KeyValueStorage
 * taken from the same module.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.storage.KeyValueStorage

internal class FireworkIocCreateBasicModuleClosure1x14(
    private val config: FireworkSdkConfig,
    private val module: DiModule
) : (ParametersHolder) -> InternalUserIdProvider {
    /**
     * The storage lookup uses the empty qualifier and fresh parameters, and it runs each time
     * invoke is called.
     */
    override fun invoke(parametersHolder: ParametersHolder): InternalUserIdProvider =
        InternalUserIdProvider(
            context = config.context,
            keyValueStorage = module.provide(createKey("", KeyValueStorage::class.java), ParametersHolder())
        )
}
