package com.zendevia.storage

import android.content.Context
import com.zendevia.storage.internal.SharedPreferencesKeyValueStorage

/**
 * Factory for creating KeyValueStorage instances
 */
object KeyValueStorageFactory {
    /**
     * Creates a KeyValueStorage instance
     */
    fun create(context : Context) : KeyValueStorage {
        // Every instance reads and writes the same private preferences file, so keys are shared
        // across instances.
        return SharedPreferencesKeyValueStorage(context)
    }
}
