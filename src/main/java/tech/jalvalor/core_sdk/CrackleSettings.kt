package tech.jalvalor.core_sdk

import androidx.annotation.Keep

/**
 * Process-wide settings read by the SDK.
 */
object CrackleSettings {

    /**
     * Null until the app sets it, so "not asked" can be told apart from "denied".
     */
    var userConsent: Boolean? = null
        private set

    /**
     * Sets user consent for ad tracking.
     *
     * @param value true for consent granted, false for consent denied
     */
    @Keep
    fun setUserConsent(value: Boolean) {
        userConsent = value
    }
}
