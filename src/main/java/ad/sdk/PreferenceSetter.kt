/*
 * Stores the given string in the preferences under SdkDataRepository's country-code key, replacing
 * any earlier value.
 */
package ad.sdk

import androidx.datastore.preferences.core.MutablePreferences

class PreferenceSetter(private val key: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[SdkDataRepository.countryCodeKey] = key
    }
}
