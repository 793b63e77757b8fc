/*
 * Declares the sink that DefaultHttpClient sends request, response and failure messages and
 * throwables to.
 */
package com.zendevia.network.http

interface HttpClientLogger {

    fun i(message: String)
    fun w(message: String, throwable: Throwable?)
    fun e(message: String, throwable: Throwable?)
    fun v(message: String)
}
