package com.zendevia.ads

interface AdSettingsRepository {

    /**
     * Returns the settings that apply to ads, or null when there are none.
     */
    suspend fun getEffectiveAdSettings(): Any?
}
