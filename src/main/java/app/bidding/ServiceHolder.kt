package app.bidding

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import callbacks.ServiceConnection
import device.AdvertisingIdProvider
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Device
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.GeoCountry
import java.util.Locale

/**
 * Completes the RTB SDK's init once the advertising id is known: builds the device object of the
 * bid requests, then tells the listener.
 */
internal class ServiceHolder(private val listener: ServiceConnection<App>) {
    fun onAdvertisingId(context: Context, adId: String, limitAdTracking: Boolean) {
        try {
            AdvertisingIdProvider.instance = AdvertisingIdProvider().also { it.advertisingId = adId }
            val metrics = context.resources.displayMetrics
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val userAgent = try {
                WebSettings.getDefaultUserAgent(context)
            } catch (e: Throwable) {
                System.getProperty("http.agent") ?: ""
            }
            val country = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country
            SdkState.device = Device(
                userAgent, if (limitAdTracking) 1 else 0, if (limitAdTracking) 1 else 0, 4,
                "Android", Build.VERSION.RELEASE ?: "", Build.MANUFACTURER ?: "", Build.MODEL ?: "",
                metrics.heightPixels, metrics.widthPixels, metrics.densityDpi, 1,
                telephony?.networkOperator ?: "", adId, GeoCountry(country.uppercase(Locale.US)),
                Locale.getDefault().language
            )
            listener.onConnected(SdkState.app)
        } catch (e: Throwable) {
        }
    }
}
