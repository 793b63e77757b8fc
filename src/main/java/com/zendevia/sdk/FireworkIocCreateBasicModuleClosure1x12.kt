/*
 * DI factory that returns the config's maxCacheSizeBytes, which may be null.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal class FireworkIocCreateBasicModuleClosure1x12(private val config: FireworkSdkConfig) : (ParametersHolder) -> Long? {
    override fun invoke(p1: ParametersHolder): Long? {
        return config.maxCacheSizeBytes
    }
}
