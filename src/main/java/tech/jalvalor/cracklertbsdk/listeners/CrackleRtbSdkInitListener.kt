/*
 * Single callback, onInitializationComplete, carrying neither result data nor an error.
 */
package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep

@Keep
interface CrackleRtbSdkInitListener {
    @Keep
    fun onInitializationComplete()
}
