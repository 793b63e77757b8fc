/*
 * Exposes settings loading as an invokable use case that delegates to the repository.
 */
package com.zendevia.livestream.settings.domain.usecase

import com.zendevia.livestream.MultihostLivestreamSettings
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * LoadMultihostLivestreamSettingsUseCase fetches multihost livestream settings from [multihostLivestreamSettingsRepository].
 * @property multihostLivestreamSettingsRepository Is wrapped with withContext(Dispatchers.IO)
 */
class LoadMultihostLivestreamSettingsUseCase(
    private val multihostLivestreamSettingsRepository: MultihostLivestreamSettingsRepository
) {
    /**
     * The data repository implementation also switches to Dispatchers.IO itself, so this call
     * nests an IO context, and even a cached result is returned on IO.
     */
    suspend operator fun invoke(): MultihostLivestreamSettings {
        return withContext(Dispatchers.IO) {
            multihostLivestreamSettingsRepository.fetch()
        }
    }
}
