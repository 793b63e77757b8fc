package ads.vast.parse

import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends a tracking or beacon URL (a GET, run off the main thread by the callers) and tells
 * whether the server answered with success; a failure to connect answers false.
 */
internal fun UrlReachabilityCheck(url: String): Boolean = try {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
        connection.responseCode in 200..399
    } finally {
        connection.disconnect()
    }
} catch (e: Throwable) {
    false
}
