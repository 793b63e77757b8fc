/*
 * Holds SDK-wide state as a singleton. init passes the context and app id to MraidHost with a
 * DownloadQueue that wraps the caller's listener, and every ad class checks isInitialized before
 * it starts a load.
 */
package tech.jalvalor.cracklertbsdk

import android.content.Context

import androidx.annotation.Keep

import sdkinit.DownloadQueue

import bidding.MraidHost

import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener

object CrackleRtbSdk {

    @JvmField
    var initialized: Boolean = false

    /**
     * COPPA value stored exactly as given by setCoppa, with no range check.
     */
    @JvmField
    var coppa: Int = 0

    @Keep
    fun init(context: Context, appId: String, listener: CrackleRtbSdkInitListener) {
        try {
            MraidHost.initialize(context, appId, DownloadQueue(listener, context))
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun isInitialized(): Boolean {
        return try {
            initialized
        } catch (e: Throwable) {
            false
        }
    }

    @Keep
    fun setCoppa(value: Int) {
        coppa = value
    }
}
