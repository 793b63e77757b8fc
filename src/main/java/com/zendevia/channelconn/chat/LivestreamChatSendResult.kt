package com.zendevia.channelconn.chat

sealed interface LivestreamChatSendResult {
    object Success : LivestreamChatSendResult

    sealed interface Failure : LivestreamChatSendResult {
        object NoConnection : Failure

        data class UnknownError(val cause: String) : Failure
    }
}
