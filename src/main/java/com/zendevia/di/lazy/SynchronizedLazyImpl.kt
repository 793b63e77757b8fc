package com.zendevia.di.lazy

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

/**
 * A [Lazy] whose initializer runs once, under [lock] (or itself).
 */
class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T> {

    private var initializer: (() -> T)? = initializer
    private val lock = lock ?: this

    @Volatile
    private var _value: Any? = UNINITIALIZED

    override val value: T
        get() {
            if (_value !== UNINITIALIZED) {
                @Suppress("UNCHECKED_CAST")
                return _value as T
            }
            return synchronized(lock) {
                if (_value === UNINITIALIZED) {
                    _value = initializer!!()
                    initializer = null
                }
                @Suppress("UNCHECKED_CAST")
                _value as T
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED

    private object UNINITIALIZED
}

inline fun <reified T : Any> ScopeComponent.lazyInject(
    qualifier: String = "",
    parametersHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    scope.provideOrNull<T>(createKey(qualifier, T::class.javaObjectType), parametersHolder)
        ?: throw IllegalStateException("No value found for type ${T::class.java}")
}, lock)
