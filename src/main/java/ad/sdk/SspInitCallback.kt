package ad.sdk

import android.content.Context
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * What an SSP calls when its init is done: registers it with the SDK as ready.
 */
class SspInitCallback(private val context: Context, private val ssp: SSP) : () -> Unit {
    override fun invoke() {
        CrackleSdk.onSspInitialized(context, ssp)
    }
}

/** The callback of a sync that no app code waits for. */
class DefaultInitCallback : Runnable {
    override fun run() {}
}
