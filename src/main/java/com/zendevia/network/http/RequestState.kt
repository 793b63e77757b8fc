/*
 * Outcome of a request: response text, or an exception with an optional code and message.
 */
package com.zendevia.network.http

sealed interface RequestState {

    data class Success(val value: String) : RequestState
    /**
     * code stays -1 when the failure happened before any HTTP status was read.
     */
    data class Error ( val e: Exception, val code: Int = -1,val message: String = ""): RequestState
}
