package com.zendevia.di.scope

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

/**
 * Holds a DI scope. Binding registers the scope under its id and hangs it below the scope with
 * the given id (or the global scope).
 */
interface ScopeComponent {

    val scope: DiScope

    fun bindDi(parentScopeId: String = GlobalDiScope.scopeId) {
        ScopeRegistry.register(scope)
        if (scope !== GlobalDiScope) {
            scope.setParentScope(ScopeRegistry.find(parentScopeId) ?: GlobalDiScope)
        }
    }

    fun unbindDi() {
        onScopeUnBinding()
        ScopeRegistry.unregister(scope.scopeId)
    }

    fun onScopeUnBinding() {
    }
}

inline fun <reified T : Any> ScopeComponent.lazyInject(
    qualifier: String = "",
    parametersHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    scope.provideOrNull<T>(createKey(qualifier, T::class.javaObjectType), parametersHolder)
        ?: throw IllegalStateException("No value found for type ${T::class.java}")
}, lock)
