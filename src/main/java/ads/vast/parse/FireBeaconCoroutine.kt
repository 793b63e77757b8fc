package ads.vast.parse

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same contract as pingUrl: empty or null URLs are ignored and every Throwable except cancellation is swallowed.
 */
suspend fun fireBeacon(urlString: String?) {
    try {
        if (!urlString.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                UrlReachabilityCheck(urlString)
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
    }
}
