/*
 * Keeps typed key-value pairs in one private SharedPreferences file, writing through a single
 * setValue that dispatches on the value's runtime type and reading through typed getters that
 * return the caller's default when a key is absent.
 */
package com.zendevia.storage.internal

import android.content.Context
import com.zendevia.storage.KeyValueStorage

private const val FW_TV_SDK_SETTINGS_PREFS_FILENAME = "fw_tv_sdk_settings"

/**
 * SharedPreferencesKeyValueStorage is a class that implements KeyValueStorage interface
 * uses SharedPreferences to store data
 */
internal class SharedPreferencesKeyValueStorage(context: Context) :
    KeyValueStorage {

        private val sharedPreferences = context.getSharedPreferences(
            FW_TV_SDK_SETTINGS_PREFS_FILENAME,
            Context.MODE_PRIVATE
        )
        override fun setValue(key: String, value: Any) {
            sharedPreferences.edit().apply {
                // Only Boolean, Int, Float, Long and String values are written; any other type
                // matches no branch and the edit is applied with nothing put.
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                    is String -> putString(key, value)
                }
                // apply() updates the in-memory map at once and writes to disk in the background,
                // so reads made right after already see the new value.
                apply()
            }
        }

        override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
            return sharedPreferences.getBoolean(key, defaultValue)
        }

        override fun getFloat(key: String, defaultValue: Float): Float {
            return sharedPreferences.getFloat(key, defaultValue)
        }

        override fun getInt(key: String, defaultValue: Int): Int {
            return sharedPreferences.getInt(key, defaultValue)
        }

        override fun getLong(key: String, defaultValue: Long): Long {
            return sharedPreferences.getLong(key, defaultValue)
        }

        override fun getString(key: String, defaultValue: String): String {
            // The platform getString result is nullable, so a null falls back to defaultValue to
            // keep the return type non-null.
            return sharedPreferences.getString(key, defaultValue)?: defaultValue
        }

        override fun clearValue(key: String) {
            sharedPreferences.edit().apply {
                remove(key)
                apply()
            }
        }
}
