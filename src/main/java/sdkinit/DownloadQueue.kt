package sdkinit

import android.content.Context
import callbacks.ServiceConnection
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener

/**
 * Ends the RTB SDK's init: marks the SDK initialized and tells the app's listener.
 */
class DownloadQueue(
    private val listener: CrackleRtbSdkInitListener,
    private val context: Context
) : ServiceConnection<App> {
    override fun onConnected(result: App) {
        CrackleRtbSdk.initialized = true
        listener.onInitializationComplete()
    }
}
