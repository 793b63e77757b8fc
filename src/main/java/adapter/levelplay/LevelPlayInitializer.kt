/*
 * Initializes the LevelPlay SDK inside a coroutine, swallowing any exception. It applies the
 * consent flag if one is set and registers an impression data listener that runs the callback the
 * ad listeners stored per auction id. It then starts LevelPlay with native ads as a legacy format,
 * and the supplied callback runs only on a successful init.
 */
package adapter.levelplay

import android.content.Context
import android.content.pm.PackageManager
import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.core.ConsentSettings

class LevelPlayInitializer(
    private val context: Context,
    private val consentSettings: ConsentSettings,
    private val callback: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val appId = getAppId()
                .ifEmpty { return }
            consentSettings.consent?.let(IronSource::setConsent)
            // Run the impression callback stored for the auction, then forget it
            IronSource.addImpressionDataListener { impressionData ->
                val auctionId = impressionData?.auctionId ?: return@addImpressionDataListener
                // Removing the entry after running it means a later impression for the same
                // auction finds nothing to call.
                LevelPlayAdapter.auctionCallbacks()[auctionId]?.invoke()
                LevelPlayAdapter.auctionCallbacks().remove(auctionId)
            }

            // Init LevelPlay SDK
            LevelPlay.init(
                context,
                LevelPlayInitRequest
                    .Builder(appId)
                    .withLegacyAdFormats(listOf(LevelPlay.AdFormat.NATIVE_AD))
                    .build(),
                InitCallback(callback)
            )
        }
    }

    /**
     * Takes the meta-data value crackle_key, splits it on ~~~ and keeps the text after s2= in the
     * first part that starts with it, so a=1~~~s2=abc yields abc. A missing key, a thrown
     * exception or no such part yields an empty string.
     */
    private fun getAppId(): String = runCatching {
        @Suppress("DEPRECATION")
        val ai = context.packageManager?.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        ai?.metaData?.getString("crackle_key").orEmpty()
    }
        .getOrElse { "" }
        .split("~~~")
        .firstOrNull { it.startsWith("s2=") }
        .orEmpty()
        .substringAfter("s2=")

    class InitCallback(
        private val callback: () -> Unit
    ) : LevelPlayInitListener {
        override fun onInitFailed(error: LevelPlayInitError) {
        }

        override fun onInitSuccess(configuration: LevelPlayConfiguration) {
            callback()
        }
    }
}
