/*
 * Implements HttpClient over HttpURLConnection. execute moves executeBlocking onto Dispatchers.IO,
 * and executeBlocking tags the thread's traffic and wraps performRequest. performRequest builds
 * the URL, configures and sends the connection, and maps the status to a RequestState. Only 200,
 * 201, 202 and 204 yield Success with the body text; other statuses yield Error with that code.
 * Exceptions yield Error with code -1. Each request gets a random id so that its log lines can be
 * correlated.
 */
package com.zendevia.network.http.internal

import android.net.TrafficStats
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpClientConfigProvider
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlin.random.Random
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import kotlinx.coroutines.withContext
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers

internal class DefaultHttpClient constructor(private val configProvider: HttpClientConfigProvider) : HttpClient {

    /**
     * Re-reads configProvider.logger on every access instead of caching it.
     */
    private val logger get() = configProvider.logger

    /**
     * Runs the blocking call on the dispatcher from Dispatchers.IO so the calling coroutine's thread is
     * not blocked.
     */
    override suspend fun execute(httpRequest: HttpRequest): RequestState = withContext(Dispatchers.IO) {
        executeBlocking(httpRequest)
    }

    override fun executeBlocking(httpRequest: HttpRequest): RequestState {
        return try {
            // Tags this thread's socket traffic for Android TrafficStats accounting before any
            // connection is opened.
            TrafficStats.setThreadStatsTag(10000)
            performRequest(httpRequest)
        }catch (ex: Exception) {
            val errorMessage = "Error execute blocking"
            logger.w(errorMessage, ex)
            RequestState.Error(e = ex, message = errorMessage)
        }
    }

    private fun performRequest(httpRequest: HttpRequest): RequestState {
        // Used only to correlate log lines, so it is not guaranteed to be unique.
        val idRequest = abs(Random.nextInt()).toString()
        val finalUrl = httpRequest.getFinalUrl(configProvider.baseUrl)
        logger.v("Id: $idRequest - ${httpRequest.method.name} -> $finalUrl - Req -> $httpRequest")
        return try {
            val connection = (URL(finalUrl).openConnection() as HttpURLConnection).apply {
                requestMethod = httpRequest.method.name
                doInput = true
                // 30 seconds, in milliseconds. The connect timeout keeps its default.
                readTimeout = 30000
                httpRequest.headers.forEach { header ->
                    addRequestProperty(header.key, header.value)
                }
                // Lets a caller enable output even when there is no body to send.
                if (httpRequest.doOutput) {
                    logger.v("Id: $idRequest - doOutput: ${httpRequest.doOutput}")
                    doOutput = true
                }
                // A body is sent only for non-GET methods. Calling outputStream sends the request
                // line and headers, so the headers must be added before this point.
                if ((httpRequest.body.isNotEmpty()) && (httpRequest.method != HttpRequest.Method.GET)) {
                    doOutput = true
                    outputStream.use {
                        it.write(httpRequest.body.toByteArray(Charsets.UTF_8))
                    }
                }
            }
            // Has no effect if writing the body already opened the connection.
            connection.connect()
            val responseCode = connection.responseCode
            val responseStream = when (connection.responseCode) {
                HttpURLConnection.HTTP_OK,
                HttpURLConnection.HTTP_CREATED,
                HttpURLConnection.HTTP_ACCEPTED,
                HttpURLConnection.HTTP_NO_CONTENT -> BufferedReader(InputStreamReader(connection.inputStream))
                else -> {
                    val message = "Id: $idRequest - ${httpRequest.method.name} $responseCode <- $finalUrl"
                    val exception = IOException("The network call failed")
                    logger.e(message, exception)
                    // The return exits performRequest, and the Error carries the real status code.
                    connection.errorStream?.close()
                    connection.disconnect()
                    return RequestState.Error(e = exception, code = responseCode, message = message)
                }
            }

            // Reading the response
            val readText = responseStream.use { it.readText() }
            // The use block closed the reader. The whole response text is written to the verbose
            // log.
            logger.v("Id: $idRequest - ${httpRequest.method.name} $responseCode <- $finalUrl - Response: $readText")
            RequestState.Success(value = readText)

        } catch (ex: Exception) {
            // Covers malformed URLs, connection and read failures, and timeouts. No status is
            // attached, so code stays -1.
            val message = "Id: $idRequest - ${httpRequest.method.name} -> $finalUrl failed"
            logger.e(message, ex)
            RequestState.Error(e = ex, message = message)
        }
    }
}
