package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/** Receives an SSP adapter's in-app bid. */
@Keep
interface BidCallback

/** The SSP adapters' name for it. */
typealias CrackleInAppListener = BidCallback
