/*
 * Reads the app id from the manifest metadata, sets video muting from the config volume and
 * initializes InneractiveAdManager. It calls callback only from the initialization completion
 * block. If the metadata, the key or a usable id is missing, or if anything throws, the callback
 * never runs.
 */
package ads.fyber.adapter

import android.content.Context
import android.content.pm.PackageManager
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.core.SdkConfig

suspend fun CoroutineScope.FyberInitLambda(
    context: Context,
    config: SdkConfig,
    callback: () -> Unit
) {
    // The result of runCatching is discarded, so any exception here is swallowed without a report.
    kotlin.runCatching {
        val appInfo = context.packageManager?.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle = appInfo?.metaData
        // A missing bundle or key gives "", which splits into one empty part that never matches.
        val crackleKey = bundle?.getString("crackle_key") ?: ""
        // The key holds "~~~"-separated parts; the Fyber app id is the part carrying "s6=".
        val splits = crackleKey.split("~~~")
        // Only the first part containing "s6=" is considered, because the loop breaks after it
        // even when its id is empty.
        for (part in splits) {
            if (part.contains("s6=")) {
                // Takes the text after the first "s6=" in the part, so "s6=abc" gives "abc".
                val appID = part.substringAfter("s6=") ?: ""
                if (appID.isNotEmpty()) {
                    // Video is muted only when the volume converts to exactly 0 as a float, and
                    // any other volume leaves sound on.
                    InneractiveAdManager.setMuteVideo(if (config.volume.toFloat() == 0.0F) true else false)
                    InneractiveAdManager.initialize(context, appID) {
                        callback.invoke()
                    }
                }
                break
            }
        }
    }
}
