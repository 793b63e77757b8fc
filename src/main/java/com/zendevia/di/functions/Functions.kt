package com.zendevia.di.functions

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.di.scope.ScopeRegistry

fun module(block: DiModule.() -> Unit): DiModule = DiModule().apply(block)

/**
 * A new scope with a new id, filled by [block].
 */
fun scope(block: DiScope.() -> Unit): DiScope = DiScope().apply(block)

/**
 * Fills the global scope, replacing the modules of an earlier start.
 */
fun startDi(block: DiScope.() -> Unit) {
    GlobalDiScope.modules.clear()
    GlobalDiScope.apply(block)
}

fun parametersOf(vararg parameters: DiParameter): ParametersHolder = ParametersHolder(parameters.toList())

/**
 * True when a scope with this id is bound.
 */
fun isScopeValid(scopeId: String): Boolean = scopeId == GlobalDiScope.scopeId || ScopeRegistry.find(scopeId) != null

inline fun <reified T : Any> ScopeComponent.provide(
    qualifier: String = "",
    parametersHolder: ParametersHolder = ParametersHolder()
): T = scope.provide(createKey(qualifier, T::class.javaObjectType), parametersHolder)
