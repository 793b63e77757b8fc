package com.zendevia.channelconn.heart

sealed interface LivestreamHeartSendResult {
    object Success : LivestreamHeartSendResult

    sealed interface Failure : LivestreamHeartSendResult {
        object NoConnection : Failure

        data class UnknownError(val cause: String) : Failure
    }
}
