/*
 * Contract for suspending retrieval of multihost livestream settings.
 */
package com.zendevia.livestream.settings.domain

import com.zendevia.livestream.MultihostLivestreamSettings

interface MultihostLivestreamSettingsRepository {
    suspend fun fetch(): MultihostLivestreamSettings
}
