/*
 * Contract for obtaining the ad settings currently in effect, or null.
 */
package com.zendevia.ads

import com.zendevia.common.ad.AdSettings

interface AdSettingsRepository {

    suspend fun getEffectiveAdSettings(): AdSettings?
}
