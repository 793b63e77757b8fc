package advertising

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.bidding.ServiceHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the advertising id off the main thread and hands it, with the limit-tracking flag, to the
 * RTB SDK's init on the main thread; without Play services the id is empty.
 */
internal object AdvertisingIdProvider {
    fun fetchAdvertisingId(context: Context, callback: ServiceHolder) {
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
            Handler(Looper.getMainLooper()).post { callback.onAdvertisingId(appContext, id, limited) }
        }.start()
    }
}
