/*
 * Holds shared AdsError values, each pairing a code from 0 to 5 with a message.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.AdsError

@Keep
object AdErrors {
    val internalError = AdsError(0, "Internal error")
    val InvalidRequest = AdsError(1, "Invalid request")
    val NetworkError = AdsError(2, "Network connection issue")
    val NoFill = AdsError(3, "No ads available")
    val frequencyCappingReached = AdsError(4, "Frequency limit reached")
    /**
     * Codes have no gaps, so each maps to one message.
     */
    val AdNotExist = AdsError(5, "Ad not exist")
}
