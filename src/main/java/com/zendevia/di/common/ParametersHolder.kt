package com.zendevia.di.common

/**
 * A value handed to a factory, found by its name and type.
 */
class DiParameter(val value: Any?, val name: String = "")

/**
 * The parameters of one lookup.
 */
class ParametersHolder(val parameters: List<DiParameter> = emptyList()) {

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrNull(clazz: Class<T>, name: String): T? =
        parameters.firstOrNull { it.name == name && clazz.isInstance(it.value) }?.value as T?

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(name: String): T = parameters.first { it.name == name }.value as T
}

/**
 * Builds the value of one binding.
 */
interface TypeFactory<T> {
    fun build(paramsHolder: ParametersHolder): T
}

/**
 * Anything values can be looked up from: a module or a scope.
 */
interface DiNode {

    fun <T> provideOrNull(key: Key, parametersHolder: ParametersHolder): T?

    fun <T> provide(key: Key, parametersHolder: ParametersHolder): T =
        provideOrNull(key, parametersHolder) ?: throw IllegalStateException("No value found for type $key")
}

inline fun <reified T : Any> DiNode.provide(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T =
    provide(createKey(qualifier, T::class.javaObjectType), parametersHolder)

inline fun <reified T : Any> DiNode.provideOrNull(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T? =
    provideOrNull(createKey(qualifier, T::class.javaObjectType), parametersHolder)
