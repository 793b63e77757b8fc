package tech.jalvalor.core_sdk.network

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sends one request and reads its answer: the body of a 2xx reply as data, anything else (another
 * status or a failure to connect) as the error, so the caller never sees an exception.
 */
internal fun performRequest(
    fullUrl: String,
    method: String,
    queryParams: Map<String, String>?,
    headers: Map<String, String>?,
    body: Any?
): DataState<String> {
    var connection: HttpURLConnection? = null
    return try {
        val query = queryParams?.entries?.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val url = if (query.isNullOrEmpty()) fullUrl else fullUrl + (if (fullUrl.contains("?")) "&" else "?") + query
        connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = 15_000
        connection.readTimeout = 15_000
        headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
        }
        val code = connection.responseCode
        if (code in 200..299) {
            DataState(data = connection.inputStream.bufferedReader().use { it.readText() })
        } else {
            DataState(error = "HTTP $code")
        }
    } catch (e: Exception) {
        DataState(error = e.toString())
    } finally {
        connection?.disconnect()
    }
}
