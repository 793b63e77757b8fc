/*
 * Assembles a QoS reporter by building a fresh QosLogWriter and a QueryParametersGenerator from
 * the caller's identity, environment, product, session and time inputs. It then hands both, with
 * the tracking filter, pixel base URL, authenticator and HTTP client, to QosReporterImpl. The
 * authenticator is shared by the generator, which reads the user id from it, and by the reporter.
 * Environment and product values are fixed when the generator is built, so a reporter keeps the
 * ones read at creation.
 */
package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.QueryParametersGenerator
import com.zendevia.remotelogger.internal.qos.QosReporterImpl
import com.zendevia.remotelogger.internal.qos.log.QosLogWriter
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

@Suppress("unused")
internal object QosReporterFactory {
    fun create(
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
    ): QosReporter {
        val logger = QosLogWriter()
        // Session and timestamps are read for each report, so every report carries the values from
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
        return QosReporterImpl(
            trackingFilter,
            generator,
            pixelBaseUrl,
            authenticator,
            httpClient,
            logger,
        )
    }
}
