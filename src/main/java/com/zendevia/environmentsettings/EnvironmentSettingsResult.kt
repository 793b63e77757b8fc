/*
 * Wraps a fetched environment config in a sealed type whose subclass tells callers its origin:
 * remote, local, or default.
 */
package com.zendevia.environmentsettings

public sealed interface EnvironmentSettingsResult {
    public val environmentConfig: EnvironmentConfig

    public class Remote(
        override val environmentConfig: EnvironmentConfig
    ) : EnvironmentSettingsResult

    public class Local(
        override val environmentConfig: EnvironmentConfig
    ) : EnvironmentSettingsResult

    public class Default(
        override val environmentConfig: EnvironmentConfig
    ) : EnvironmentSettingsResult
}
