/*
 * DI factory that creates a new KeyboardUtils on each invocation, ignoring its parameters.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.uikit.util.KeyboardUtils

internal object FireworkIocCreateBasicModuleClosure1x18 : (ParametersHolder) -> KeyboardUtils {
    override fun invoke(parametersHolder: ParametersHolder): KeyboardUtils =
        KeyboardUtils()
}
