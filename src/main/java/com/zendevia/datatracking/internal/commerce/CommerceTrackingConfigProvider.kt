/*
 * Supplies the commerce tracking config, fetched from environment settings on first use and kept
 * for later calls.
 */
package com.zendevia.datatracking.internal.commerce

import com.zendevia.environmentsettings.CommerceTrackingConfig
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal class CommerceTrackingConfigProvider(
    private val environmentSettingsRepository: EnvironmentSettingsRepository,
) : CommerceEvent {

    @Volatile
    private var cachedConfig: CommerceTrackingConfig? = null

    /**
     * Makes concurrent first callers wait for a single fetch instead of each one fetching.
     */
    private val mutex = Mutex()

    // Fetched once under the lock, then served from the cache.
    override suspend fun getCommerceTrackingConfig(): CommerceTrackingConfig = mutex.withLock {
        // The cache is set only after a successful fetch, so a failure leaves it empty and the
        // next call retries.
        cachedConfig ?: withContext(Dispatchers.IO) {
            environmentSettingsRepository
                .fetch()
                .environmentConfig
                .commerceTrackingConfig
                .also {
                    cachedConfig = it
                }
        }
    }
}
