package ad.sdk

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The device's advertising id; empty when it cannot be read (no Play services), as AdvertisingIdProvider reads it. */
suspend fun getAdId(context: Context): String {
    return withContext(Dispatchers.IO) {
        runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context).id }.getOrNull() ?: ""
    }
}
