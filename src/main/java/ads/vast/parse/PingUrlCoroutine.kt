package ads.vast.parse

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Empty or null URLs are skipped; every Throwable but cancellation is swallowed so a failed ping
 * never reaches the caller.
 */
suspend fun pingUrl(urlString: String?) {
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
