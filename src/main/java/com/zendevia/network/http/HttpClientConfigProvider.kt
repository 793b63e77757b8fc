/*
 * Supplies the base URL that is prepended to endpoints, and the logger the client writes to.
 */
package com.zendevia.network.http

interface HttpClientConfigProvider {

    val baseUrl: String
    val logger: HttpClientLogger
}
