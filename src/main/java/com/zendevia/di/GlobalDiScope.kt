package com.zendevia.di

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope

/**
 * The SDK-wide scope that startDi fills; every bound scope ends in it.
 */
object GlobalDiScope : DiScope("GLOBAL_DI_SCOPE") {

    inline fun <reified T : Any> provide(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T =
        provide(createKey(qualifier, T::class.javaObjectType), parametersHolder)

    inline fun <reified T : Any> provideOrNull(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T? =
        provideOrNull(createKey(qualifier, T::class.javaObjectType), parametersHolder)
}
