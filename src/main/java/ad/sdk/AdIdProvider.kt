package ad.sdk

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAdId(context: Context): String {
    return withContext(Dispatchers.IO) {
        AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
    }
}
