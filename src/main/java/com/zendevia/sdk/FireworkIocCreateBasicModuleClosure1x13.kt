/*
 * DI factory that returns the config's checksumRequired flag, ignoring any parameters.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal class FireworkIocCreateBasicModuleClosure1x13(private val config: FireworkSdkConfig) : (ParametersHolder) -> Boolean {
    override fun invoke(p1: ParametersHolder): Boolean {
        return config.checksumRequired
    }
}
