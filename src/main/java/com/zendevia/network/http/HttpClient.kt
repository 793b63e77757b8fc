/*
 * Abstracts running an HttpRequest into a RequestState, as a suspending call or a blocking call.
 */
package com.zendevia.network.http

interface HttpClient {

    suspend fun execute(httpRequest: HttpRequest): RequestState
    fun executeBlocking(httpRequest: HttpRequest): RequestState
}
