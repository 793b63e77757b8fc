package com.zendevia.di.scope

import com.zendevia.di.GlobalDiScope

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
