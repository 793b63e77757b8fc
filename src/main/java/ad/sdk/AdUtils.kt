package ad.sdk

import android.os.Handler
import android.os.Looper
import tech.jalvalor.core_sdk.core.CoreConfig

/**
 * Shared state and helpers of the core ad SDK.
 */
object AdUtils {
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** Whether the ad unit reloads its cache by itself (the unit's enabled flag). */
    fun isRequestAllowed(adUnitInfo: CoreConfig): Boolean = adUnitInfo.enabled
}
