package com.zendevia.di.android

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.scope.ScopeComponent

/**
 * Builds the value from the first module of this scope that can provide [key],
 * falling back to the parent scope when none yields a value.
 */
fun ScopeComponent.summonFactory(key: Key, parametersHolder: ParametersHolder): Any? {
    // Only the first module that claims the key is searched. A later module in the same scope is
    // never consulted, even if the first yields no factory.
    val module = scope.modules.firstOrNull { it.canProvide(key) }
    return module?.factories
        ?.toList()
        ?.find { it.first.toString() == key.toString() }
        ?.second?.build(parametersHolder) ?: scope.parentScope?.provideOrNull(key, parametersHolder)
}
