/*
 * Holds the parsed config together with the raw body that the repository caches.
 */
package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.EnvironmentConfig

internal data class Success(
    val environmentConfig: EnvironmentConfig,
    val originalResponse:String
) : EnvironmentVariant
