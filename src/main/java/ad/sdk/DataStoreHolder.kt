package ad.sdk

import tech.jalvalor.core_sdk.core.RemoteSettings

/**
 * The built-in remote settings SdkDataRepository falls back on before a remote config is stored.
 */
class DataStoreHolder {
    /** The settings' own defaults, with no built-in ad units. */
    fun defaultAdUnits(): RemoteSettings = RemoteSettings()
}
