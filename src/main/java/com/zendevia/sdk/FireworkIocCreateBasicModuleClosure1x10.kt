/*
 * DI factory that returns false for every request.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder

internal object FireworkIocCreateBasicModuleClosure1x10 : (ParametersHolder) -> Boolean {
    override fun invoke(p1: ParametersHolder): Boolean = false
}
