/*
 * Chooses the environment config by trying the remote source first, then a cached copy of the last
 * good remote response, and finally built-in defaults. The result is tagged with where it came
 * from. A successful remote fetch overwrites the cache under one fixed key. A cached copy that no
 * longer parses is deleted, so later failed remote fetches go straight to defaults.
 */
package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.EnvironmentConfig
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.environmentsettings.MultiStreamConfig
import com.zendevia.environmentsettings.internal.log.EnvironmentSettingsLogWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONException

internal class EnvironmentSettingsRepositoryImpl(
    private val remoteDataSource: RemoteDataSource,
    private val localDataSource: LocalDataSource,
    private val logger: EnvironmentSettingsLogWriter
) : EnvironmentSettingsRepository {


    /**
     * Makes concurrent fetch calls run one at a time, so a cache write from one call cannot
     * interleave with a cache read from another. Kotlin's Mutex is not reentrant, so fetch must
     * not call itself while it holds the lock.
     */
    private val mutex = Mutex()

    override suspend fun fetch(): EnvironmentSettingsResult =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                // Only Success counts as a remote hit. Every other EnvironmentVariant, including
                // the values the remote source returns for request, blank-body and parse failures,
                // falls through to the cache.
                when (val remoteResult = remoteDataSource.fetchRemoteSettings()) {
                    is Success -> {
                        // Store the raw response so it can be used when a later remote fetch fails
                        withContext(Dispatchers.IO) {
                            localDataSource.keyValueStorage.setValue(
                                "environment_config_key",
                                remoteResult.originalResponse
                            )
                        }
                        logger.d("Using remote environment config")
                        return@withContext EnvironmentSettingsResult.Remote(remoteResult.environmentConfig)
                    }

                    else -> {

                        val localConfig = withContext(Dispatchers.IO) {
                            val storedConfig = localDataSource.keyValueStorage.getString(
                                "environment_config_key"
                            )
                            // A stored value with no characters is treated as no cache, which
                            // leads straight to the defaults branch.
                            if (storedConfig.isEmpty()) return@withContext null
                            try {
                                localDataSource.jsonDeserializer.parseConfig(storedConfig)
                            } catch (e: JSONException) {
                                // Removing the unreadable copy stops later fetches from trying to
                                // parse it again. Only JSONException is handled here, so other
                                // exceptions propagate out of fetch.
                                localDataSource.keyValueStorage.clearValue(
                                    "environment_config_key"
                                )
                                localDataSource.logger.e("Error parsing the local environment settings", throwable = e)
                                null
                            }
                        }

                        if (localConfig != null) {
                            logger.d("Using local storage environment config")
                            return@withContext EnvironmentSettingsResult.Local(localConfig)
                        } else {
                            logger.d("Using default storage environment config")
                            // The defaults pair an empty app ID with the built-in layouts and
                            // tracking configs.
                            return@withContext EnvironmentSettingsResult.Default(
                                EnvironmentConfig(
                                    multiStreamConfig = MultiStreamConfig(
                                        appId = "",
                                        layouts = EnvironmentSettingsDefaults.layoutsByStreamCount
                                    ),
                                    commerceTrackingConfig = EnvironmentSettingsDefaults.commerceTrackingConfig,
                                    eventTrackingConfig = EnvironmentSettingsDefaults.eventTrackingConfig
                                )
                            )
                        }
                    }
                }
            }
        }
}
