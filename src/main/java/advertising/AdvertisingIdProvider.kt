package advertising

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the advertising id off the main thread and hands it, with the limit-tracking flag, to its
 * caller on the main thread (the RTB SDK's init, the core SDK's init); without Play services the id
 * is empty.
 */
internal object AdvertisingIdProvider {
    fun fetchAdvertisingId(context: Context, callback: (Context, String, Boolean) -> Unit) {
        val appContext = context.applicationContext
        Thread {
            var id = ""
            var limited = false
            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                id = info.id ?: ""
                limited = info.isLimitAdTrackingEnabled
            } catch (e: Throwable) {
            }
            Handler(Looper.getMainLooper()).post { callback(appContext, id, limited) }
        }.start()
    }
}
