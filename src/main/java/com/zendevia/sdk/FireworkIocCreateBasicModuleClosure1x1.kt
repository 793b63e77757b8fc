/*
 * DI factory that supplies the Context held by the SDK config, ignoring its parameters.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.di.common.ParametersHolder

internal class FireworkIocCreateBasicModuleClosure1x1(private val config: FireworkSdkConfig) : (ParametersHolder) -> Context {
    override fun invoke(p1: ParametersHolder): Context {
        return config.context
    }
}
