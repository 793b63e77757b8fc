package com.zendevia.storage

/**
 * A store of simple values by key.
 */
interface KeyValueStorage {

    fun setValue(key: String, value: Any)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getFloat(key: String, defaultValue: Float): Float

    fun getInt(key: String, defaultValue: Int): Int

    fun getLong(key: String, defaultValue: Long): Long

    fun getString(key: String, defaultValue: String): String

    fun clearValue(key: String)
}
