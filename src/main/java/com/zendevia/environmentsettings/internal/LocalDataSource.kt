/*
 * Groups the storage, deserializer and logger the repository uses to read, parse and clear the
 * cached config.
 */
package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.internal.log.EnvironmentSettingsLogWriter
import com.zendevia.storage.KeyValueStorage

internal class LocalDataSource(
    val keyValueStorage: KeyValueStorage,
    val jsonDeserializer: EnvironmentConfigDeserializer,
    val logger: EnvironmentSettingsLogWriter
)
