/*
 * Builds the appender that sends log lines to the remote diagnostics endpoint. It wires a new
 * RemoteLogWriter and a QueryParametersGenerator, made from the caller's identity, environment,
 * product, session and time inputs, into a RemoteLogAppender. The tracking filter, pixel base URL,
 * authenticator and HTTP client go in too. Nothing is cached, so each call yields an independent
 * appender with its own writer and generator.
 */
package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.logger.LogAppender
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.QueryParametersGenerator
import com.zendevia.remotelogger.internal.RemoteLogAppender
import com.zendevia.remotelogger.internal.log.RemoteLogWriter
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

@Suppress("unused")
internal object RemoteLoggerFactory {

    fun createRemoteLogAppender(
        trackingFilter: TrackingFilter,
        pixelBaseUrl: String,
        authenticator: Authenticator,
        httpClient: HttpClient,
        clientId: String,
        deviceId: String,
        environmentInfoProvider: EnvironmentInfoProvider,
        productInfoProvider: ProductInfoProvider,
        sessionManager: SessionManager,
        timeHelper: TimeHelper
    ): LogAppender {
        val logger = RemoteLogWriter()
        // Session and timestamps are read for each log line, so every line carries the values from
        // when it is sent.
        val generator = QueryParametersGenerator(
            authenticator,
            clientId,
            deviceId,
            environmentInfoProvider,
            productInfoProvider,
            sessionManager,
            timeHelper,
        )
        // The result is returned as LogAppender, so callers see only its filter, which passes just
        // LogTarget.REMOTE, and appendLog.
        return RemoteLogAppender(
            trackingFilter,
            generator,
            pixelBaseUrl,
            authenticator,
            httpClient,
            logger,
        )
    }
}
