/*
 * Builds multihost livestream settings from the environment settings fetch. Settings built from a
 * remote result are kept in memory, so later fetch calls skip the environment source.
 */
package com.zendevia.livestream.internal.settings.data

import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.livestream.MultihostLivestreamLayout
import com.zendevia.livestream.MultihostLivestreamSettings
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MultihostSettingsDataRepository(
    private val environmentSettingsRepository: EnvironmentSettingsRepository
) : MultihostLivestreamSettingsRepository {

    @Volatile
    private var cachedSettings: MultihostLivestreamSettings? = null

    override suspend fun fetch(): MultihostLivestreamSettings {
        // A cache hit returns without switching dispatcher; a miss fetches and maps on
        // Dispatchers.IO.
        return cachedSettings ?: withContext(Dispatchers.IO) {
            val environmentSettings = environmentSettingsRepository.fetch()
            // mapValues keeps every layout key and copies each list entry in order, so two entries
            // under one key become two MultihostLivestreamLayout values.
            MultihostLivestreamSettings(
                appId = environmentSettings.environmentConfig.multiStreamConfig.appId,
                layouts = environmentSettings.environmentConfig.multiStreamConfig.layouts.mapValues { (_, layout) ->
                    layout.map { mhLayout ->
                        MultihostLivestreamLayout(
                            height = mhLayout.height,
                            width = mhLayout.width,
                            xAxis = mhLayout.xAxis,
                            yAxis = mhLayout.yAxis
                        )
                    }
                }
            ).also {
                // Only settings from the remote source are cached
                if (environmentSettings is EnvironmentSettingsResult.Remote) {
                    // Other results are returned but not stored, so the next call fetches again.
                    cachedSettings = it
                }
            }
        }
    }
}
