package com.zendevia.di.scope

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import java.util.UUID

/**
 * A set of modules with an id; lookups it cannot answer go to its parent scope.
 */
open class DiScope(val scopeId: String = UUID.randomUUID().toString()) : DiNode {

    val modules: MutableList<DiModule> = mutableListOf()

    private var parent: DiScope? = null

    val parentScope: DiScope?
        get() = parent

    fun setParentScope(parentScope: DiScope?) {
        parent = parentScope
    }

    fun module(module: DiModule) {
        module.diScope = this
        modules.add(module)
    }

    fun module(block: DiModule.() -> Unit) {
        module(DiModule().apply(block))
    }

    fun modules(vararg modules: DiModule) {
        modules.forEach { module(it) }
    }

    fun modules(modules: List<DiModule>) {
        modules.forEach { module(it) }
    }

    inline fun <reified T : Any> provide(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T =
        provide(com.zendevia.di.common.createKey(qualifier, T::class.javaObjectType), parametersHolder)

    inline fun <reified T : Any> provideOrNull(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T? =
        provideOrNull(com.zendevia.di.common.createKey(qualifier, T::class.javaObjectType), parametersHolder)

    /**
     * Whether this scope or one of its parents has a binding for [key].
     */
    fun find(key: Key): Boolean = modules.any { it.canProvide(key) } || parentOrGlobal()?.find(key) == true

    @Suppress("UNCHECKED_CAST")
    override fun <T> provideOrNull(key: Key, parametersHolder: ParametersHolder): T? {
        val module = modules.firstOrNull { it.canProvide(key) }
        if (module != null) {
            return module.factories[key]?.build(parametersHolder) as T?
        }
        return parentOrGlobal()?.provideOrNull(key, parametersHolder)
    }

    /**
     * The parent scope; a scope not bound yet (as a view's scope before its init) ends in the
     * global scope.
     */
    private fun parentOrGlobal(): DiScope? = parent ?: GlobalDiScope.takeIf { it !== this }
}

/**
 * The scopes bound by their components, by id.
 */
object ScopeRegistry {

    private val scopes = java.util.concurrent.ConcurrentHashMap<String, DiScope>()

    fun register(scope: DiScope) {
        scopes[scope.scopeId] = scope
    }

    fun unregister(scopeId: String) {
        scopes.remove(scopeId)
    }

    fun find(scopeId: String?): DiScope? = scopeId?.let { scopes[it] }
}
