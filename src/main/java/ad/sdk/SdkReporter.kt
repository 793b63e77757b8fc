package ad.sdk

import android.content.Context

/**
 * Sends the in-house ads' interaction stats (AdManager.handleGamAdUnit). No endpoint for them is
 * named anywhere in the SDK, so the stats are stored for a later run instead.
 */
object SdkReporter {
    @Suppress("UNUSED_PARAMETER")
    suspend fun sendInteractions(context: Context, interactionEnabled: Boolean) {
        SdkDataRepository(context).saveTrackerData()
    }
}
