/*
 * Fetches a URL's body with HTTP GET on the IO dispatcher and returns it as a string. It returns
 * an empty string when the URL is null or empty, when every attempt fails, or when anything inside
 * the fetch throws. Up to five attempts are made, each on a fresh connection after the first, and
 * only a 200 response counts as success.
 */
package ads.vast.parse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.pow

internal object TrackingUrlResolver {
    suspend fun resolve(url: String?): String = coroutineScope {
        if (url == "" || url == null) return@coroutineScope ""

        // This is built outside every try, so a malformed URL throws out of resolve instead of
        // yielding an empty string.
        val uri = URL(url)

        val data = withContext(Dispatchers.IO) {
            try {
                var connection: HttpURLConnection

                try {
                    connection = uri.openConnection() as HttpURLConnection
                    connection.addRequestProperty("Connection", "close")
                } catch (_: Throwable) {
                    return@withContext ""
                }

                // A new connection object is opened for each retry.
                repeat(5) {
                    try {
                        // Attempt 0 reuses the connection opened above, and each later attempt
                        // disconnects the previous one first.
                        if (it > 0) {
                            connection.disconnect()
                            connection = uri.openConnection() as HttpURLConnection
                            connection.addRequestProperty("Connection", "close")
                        }
                        connection.requestMethod = "GET"
                        // Any other status falls through to the backoff and another attempt.
                        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                            val inReader =
                                BufferedReader(InputStreamReader(connection.inputStream))
                            val content = StringBuilder()
                            // Lines are joined without their line breaks, so a multi-line body
                            // comes back as one line.
                            inReader.forEachLine { line -> content.append(line) }
                            inReader.close()
                            connection.disconnect()
                            return@withContext content.toString()
                        }
                    } catch (_: Throwable) {

                    }

                    // Exponential backoff before the next attempt
                    val backoff = 1000L * 2.0.pow(it.toDouble()).toLong()
                    // When it is 2, the wait is 1000 * 2^2 = 4000 ms, and across five failed
                    // attempts the waits total 31 seconds.
                    kotlinx.coroutines.delay(backoff)
                }

                // Reached only after all five attempts fail; it closes the last connection and
                // yields an empty string.
                connection.disconnect()
                ""
            } catch (_: Throwable) {
                ""
            }
        }
        return@coroutineScope data
    }
}
