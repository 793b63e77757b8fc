/*
 * Resolves the ShoppingImpl instance from the component's scope, passing the stored parameters. A
 * missing binding throws IllegalStateException instead of returning null.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.shopping.internal.ShoppingImpl

internal class DependencyProvider(
    private val scopeComponent: ScopeComponent,
    private val parameters: ParametersHolder,
) : () -> Any {
    override fun invoke(): Any {
        val key = createKey("", ShoppingImpl::class.java)
        // The scope is read on every call rather than kept from construction.
        val scope = scopeComponent.scope
        return scope.provideOrNull(key, parameters)
            ?: throw IllegalStateException("No value found for type ${ShoppingImpl::class.java}")
    }
}
