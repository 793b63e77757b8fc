package ad.sdk

import android.util.Log

/**
 * Logs the SDK's caught exceptions under their tags.
 */
object ErrorLogger {
    fun log(message: String, tag: String) {
        Log.w("CrackleSdk", "$tag: $message")
    }

    fun logError(message: String, tag: String) = log(message, tag)
}
