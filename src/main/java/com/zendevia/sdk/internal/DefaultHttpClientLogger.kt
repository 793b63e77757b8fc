/*
 * Forwards every HTTP client log call to the clientExtras writer of its config, one method per
 * level.
 */
package com.zendevia.sdk.internal

import com.zendevia.network.http.HttpClientLogger

/**
 * Internal http client logger. Writes all logs using clientExtras.
 */
internal class DefaultHttpClientLogger(private val config: DefaultHttpClientConfigProvider) : HttpClientLogger {

    /**
     * The error and warning paths pass the throwable on as given, null included.
     */
    override fun e(message: String, e: Throwable?) {
        config.clientExtras.e(message = message, throwable = e)
    }

    override fun i(message: String) {
        config.clientExtras.i(message = message)
    }

    override fun v(message: String) {
        config.clientExtras.v(message = message)
    }

    override fun w(message: String, e: Throwable?) {
        config.clientExtras.w(message = message, throwable = e)
    }
}
