package com.zendevia.di.module

import com.zendevia.di.common.DiNode
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope

/**
 * A set of bindings. Lookups a module cannot answer go to the scope it was added to.
 */
class DiModule : DiNode {

    val factories: MutableMap<Key, TypeFactory<*>> = LinkedHashMap()

    /**
     * The scope this module was added to, null until then.
     */
    var diScope: DiScope? = null

    /**
     * One value per module, built on the first lookup.
     */
    fun <T> singleProvide(clazz: Class<T>, qualifier: String, instance: (ParametersHolder) -> T?) {
        factories[createKey(qualifier, clazz)] = object : TypeFactory<T> {
            private var built = false
            private var value: T? = null

            @Synchronized
            override fun build(paramsHolder: ParametersHolder): T {
                if (!built) {
                    value = instance(paramsHolder)
                    built = true
                }
                @Suppress("UNCHECKED_CAST")
                return value as T
            }
        }
    }

    /**
     * A new value on every lookup.
     */
    fun <T> factoryProvide(clazz: Class<T>, qualifier: String, lambda: (ParametersHolder) -> T?) {
        factories[createKey(qualifier, clazz)] = object : TypeFactory<T> {
            @Suppress("UNCHECKED_CAST")
            override fun build(paramsHolder: ParametersHolder): T = lambda(paramsHolder) as T
        }
    }

    inline fun <reified T> singleProvide(qualifier: String = "", noinline singleLambda: (ParametersHolder) -> T) =
        singleProvide(classOf<T>(), qualifier, singleLambda)

    inline fun <reified T> factoryProvide(qualifier: String = "", noinline factoryLambda: (ParametersHolder) -> T) =
        factoryProvide(classOf<T>(), qualifier, factoryLambda)

    /**
     * Stores the type factory [typeFactory] returns under the key of [T], such as a view model's
     * provider factory.
     */
    inline fun <reified T> factory(qualifier: String = "", typeFactory: () -> TypeFactory<*>) {
        factories[createKey(qualifier, classOf<T>())] = typeFactory()
    }

    fun canProvide(key: Key): Boolean = factories.containsKey(key)

    @Suppress("UNCHECKED_CAST")
    override fun <T> provideOrNull(key: Key, parametersHolder: ParametersHolder): T? {
        val factory = factories[key]
        if (factory != null) {
            return factory.build(parametersHolder) as T?
        }
        return diScope?.provideOrNull(key, parametersHolder)
    }

    inline fun <reified T : Any> provide(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T =
        provide(createKey(qualifier, T::class.javaObjectType), parametersHolder)

    inline fun <reified T : Any> provideOrNull(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T? =
        provideOrNull(createKey(qualifier, T::class.javaObjectType), parametersHolder)

    inline fun <reified T : Any> get(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): T =
        provide(createKey(qualifier, T::class.javaObjectType), parametersHolder)
}

/**
 * The class of [T], also where [T] is nullable.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> classOf(): Class<T> = ((kotlin.reflect.typeOf<T>().classifier as kotlin.reflect.KClass<*>).javaObjectType) as Class<T>

fun module(block: DiModule.() -> Unit): DiModule = DiModule().apply(block)
