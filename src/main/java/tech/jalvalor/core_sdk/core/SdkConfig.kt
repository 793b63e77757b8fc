package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.CrackleSettings

/**
 * The settings the SDK hands an SSP's init: the user's consent (null until the app sets it, see
 * CrackleSettings) and the volume the network's video ads start at (0 starts them muted).
 */
@Keep
data class SdkConfig(
    val consent: Boolean? = CrackleSettings.userConsent,
    val volume: Double = 1.0
)

/** The LevelPlay inits' names for the same settings. */
typealias PrivacyConfig = SdkConfig
typealias ConsentSettings = SdkConfig
