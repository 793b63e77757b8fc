package com.zendevia.di.functions

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.ScopeComponent

inline fun <reified T : Any> ScopeComponent.lazyInject(
    qualifier: String = "",
    parametersHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    scope.provideOrNull<T>(createKey(qualifier, T::class.javaObjectType), parametersHolder)
        ?: throw IllegalStateException("No value found for type ${T::class.java}")
}, lock)
