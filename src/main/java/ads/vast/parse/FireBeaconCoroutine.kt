package ads.vast.parse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same contract as pingUrl: empty or null URLs are ignored and every Throwable is swallowed.
 */
suspend fun fireBeacon(urlString: String?) {
    try {
        if (!urlString.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                UrlReachabilityCheck(urlString)
            }
        }
    } catch (e: Throwable) {
    }
}
