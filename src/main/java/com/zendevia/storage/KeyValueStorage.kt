package com.zendevia.storage

/**
 * A store of simple values by key.
 */
interface KeyValueStorage {

    fun setValue(key: String, value: Any)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    fun getFloat(key: String, defaultValue: Float = 0f): Float

    fun getInt(key: String, defaultValue: Int = 0): Int

    fun getLong(key: String, defaultValue: Long = 0L): Long

    fun getString(key: String, defaultValue: String = ""): String

    fun clearValue(key: String)
}
