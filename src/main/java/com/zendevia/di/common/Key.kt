package com.zendevia.di.common

/**
 * Identifies a binding by its qualifier and class.
 */
class Key(val qualifier: String, val clazz: Class<*>) {

    override fun equals(other: Any?): Boolean = other is Key && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()

    override fun toString(): String = "$qualifier:${clazz.name}"
}

fun createKey(qualifier: String?, clazz: Class<*>): Key = Key(qualifier ?: "", clazz.kotlin.javaObjectType)

inline fun <reified T : Any> createKey(qualifier: String = ""): Key = createKey(qualifier, T::class.java)
