package bidding

import android.content.Context
import app.bidding.initSdk
import callbacks.ServiceConnection
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App

/**
 * The RTB SDK's init entry: sets up the bidding session for the app id.
 */
object MraidHost {
    fun initialize(context: Context, appId: String, listener: ServiceConnection<App>) {
        initSdk(context, appId, listener)
    }
}
