package com.zendevia.sdk

import android.content.Context
import androidx.preference.PreferenceManager
import com.zendevia.storage.KeyValueStorage
import java.util.UUID

internal class InternalUserIdProvider(
    private val context: Context,
    private val keyValueStorage: KeyValueStorage,
) {
    /**
     * Returns the user ID, generating a new one if necessary.
     * It first checks KeyValueStorage for an existing ID. If none is found, it migrates
     * the ID from the old SharedPreferences, or generates a new one when that is missing
     * or blank, and persists it.
     */
    fun get(): String {
        // Attempt to retrieve the user ID from KeyValueStorage
        val userId = keyValueStorage.getString(USER_ID_KEY, "")
        // An empty string is both the default and the marker for a missing ID, so an empty stored
        // value causes regeneration.
        if (userId.isNotEmpty()) {
            return userId
        }

        // Attempt to migrate from old storage or generate a new one
        val newUserId = getUserIdFromV1(context).takeUnless { it.isNullOrBlank() }
            ?: UUID.randomUUID().toString()

        // Persist the new or migrated user ID
        keyValueStorage.setValue(USER_ID_KEY, newUserId)

        // Later calls read the persisted value, so the migration or UUID generation runs only once
        // per storage, barring concurrent first calls.
        return newUserId
    }

    /**
     * Attempts to retrieve an existing user ID from the old SharedPreferences.
     */
    private fun getUserIdFromV1(context: Context): String? {
        // The legacy key is read but never removed, so the old preference stays after migration.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USER_ID_V1_KEY, null)
    }

    companion object {
        private const val USER_ID_KEY = "user_generated_id_by_sdk_key"
        private const val USER_ID_V1_KEY = "guest_id"
    }
}
