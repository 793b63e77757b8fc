package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/** What the core SDK hands an SSP adapter at init. */
@Keep
interface InitListener

/** The SSP adapters' name for it. */
typealias CrackleInitializationInfo = InitListener
