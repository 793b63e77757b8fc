/*
 * Sends log lines aimed at the remote target to the diagnostics pixel endpoint. appendLog maps the
 * level to a severity and returns at once. The rest runs in a coroutine on RequestFactory's shared
 * scope: it checks the tracking filter, builds a JSON payload, asks QueryParametersGenerator for
 * the query map, then builds a GET request and executes it. The outcome is only written to the
 * debug writer.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogFilter
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.remotelogger.Severity
import com.zendevia.remotelogger.internal.log.RemoteLogWriter
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal class RemoteLogAppender(
    private val trackingFilter: TrackingFilter,
    private val queryParametersGenerator: QueryParametersGenerator,
    private val pixelBaseUrl: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: RemoteLogWriter,
) : LogAppender {
    /**
     * Only the target decides, since isRemoteTarget ignores level, tag and throwable.
     */
    override val filter: LogFilter = LogFilter { target, level, tag, throwable ->
        isRemoteTarget(target, level, tag, throwable)
    }

    override fun appendLog(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable?
    ) {
        // The when is exhaustive over LogLevel, so adding a level fails to compile until it is
        // mapped here.
        val severity = when (level) {
            LogLevel.WARN -> Severity.WARNING
            LogLevel.ERROR,
            LogLevel.ASSERT -> Severity.CRITICAL
            LogLevel.VERBOSE,
            LogLevel.DEBUG,
            LogLevel.INFO -> Severity.INFO
        }

        RequestFactory.scope.launch {
            // The filter is asked per message inside the coroutine, so the check happens after
            // appendLog has already returned.
            if (trackingFilter.shouldDrop("diagnostics")) return@launch

            val payload = JSONObject().apply {
                put("severity", severity.value)
                // A message that parses as a JSON object is nested as an object, e.g. {"a":1},
                // while plain text or a JSON array stays a string.
                val json = try {
                    JSONObject(message)
                } catch (e: JSONException) {
                    null
                }
                put("message", json ?: message)
            }
            val params = queryParametersGenerator.generateQueryParameters(payload)

            val request = RequestFactory.buildRequest(
                authenticator = authenticator,
                pixelBaseUrl = pixelBaseUrl,
                path = "diagnostics:android_embed_sdk",
                queryParameters = params,
            )
            sendRequest(request)
        }
    }

    private suspend fun sendRequest(request: HttpRequest) {
        // Neither branch retries, so a failed send is only logged.
        when (val response = httpClient.execute(request)) {
            is RequestState.Error -> {
                logger.d {
                    "Remote logger error -> ${response.message} ${
                        request.getFinalUrl("")
                    }"
                }
            }

            is RequestState.Success -> {
                logger.d {
                    "Remote logger successful -> ${response.value} ${
                        request.getFinalUrl("")
                    }"
                }
            }
        }
    }

    companion object {
        fun isRemoteTarget(
            target: LogTarget,
            level: LogLevel,
            tag: String,
            throwable: Throwable?,
        ): Boolean {
            return target == LogTarget.REMOTE
        }
    }
}
