/*
 * DI factory that returns the config's enableCache flag, ignoring any parameters.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal class FireworkIocCreateBasicModuleClosure1x11(private val config: FireworkSdkConfig) : (ParametersHolder) -> Boolean {
    override fun invoke(p1: ParametersHolder): Boolean {
        return config.enableCache
    }
}
