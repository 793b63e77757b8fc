package com.zendevia.environmentsettings

/**
 * Repository interface for managing environment settings.
 */
public interface EnvironmentSettingsRepository {
    /**
     * Fetches the environment configuration.
     */
    public suspend fun fetch(): EnvironmentSettingsResult
}
