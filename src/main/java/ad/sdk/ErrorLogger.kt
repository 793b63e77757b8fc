package ad.sdk

import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.CrackleSdk

/**
 * Logs the SDK's caught exceptions under their tags, and brings the SDK's settings up to date
 * with the config server.
 */
object ErrorLogger {
    fun log(message: String, tag: String) {
        Log.w("CrackleSdk", "$tag: $message")
    }

    fun logError(message: String, tag: String) = log(message, tag)

    /**
     * Fetches the remote config and the in-house ads for the publisher key in force
     * (AdUtils.configId) in the background, then runs the callback; the callers pass 1 as the
     * request kind.
     */
    fun syncSettings(context: Context, callback: Runnable, kind: Int) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            try {
                val repository = SdkDataRepository(context)
                val before = AdUtils.remoteSettings
                repository.fetchAndSaveApi(AdUtils.configId)
                repository.saveInHouseApi(AdUtils.configId)
                // A newly fetched config inits at once the enabled networks not yet ready.
                val settings = AdUtils.remoteSettings
                if (settings !== before) CrackleSdk.addSSPAfterAPICall(context, ArrayList(settings.excludedCodes.filter { it in settings.allowedCodes && !AdUtils.sspMap.containsKey(it) }))
            } catch (e: Throwable) {
                logError(e.toString(), "SYNC_SETTINGS_EXCEPTION")
            }
            callback.run()
        }
    }
}
