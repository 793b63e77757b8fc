/*
 * Sends username changes over the channel and exposes incoming username replies as a flow.
 * updateUsername sends an update_username message and touches storage only on SendSuccess: it
 * writes or clears the chat_username key, then asks the sender to refresh. Any other send result
 * maps to a Failure value and leaves storage unchanged. usernameEventFlow passes the chat message
 * flow and this instance to UsernameFlow.
 */
package com.zendevia.channelconn.internal.username

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.DefaultChannelContext
import com.zendevia.channelconn.internal.EntityContext
import com.zendevia.channelconn.internal.ErrorResult
import com.zendevia.channelconn.internal.SendSuccess
import com.zendevia.channelconn.username.LivestreamUsername
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.username.LivestreamUsernameUpdateResult
import kotlinx.coroutines.flow.Flow

internal class LivestreamUsernameDataSourceImpl(
    messageObservable: ChatContext,
    private val messageSender: EntityContext,
    private val usernameStorage: UsernameStorage,
) : LivestreamUsernameDataSource {
    override val usernameEventFlow: Flow<LivestreamUsername> =
        UsernameFlow(messageObservable.flow, this)

    override suspend fun updateUsername(username: String?): LivestreamUsernameUpdateResult {
        val result =
            messageSender.send(ChannelMessage("update_username", mapOf("username" to username), null))

        return when (result) {
            is SendSuccess -> {
                // A null username removes the stored key instead of storing a value, so storage
                // then holds no name.
                if (username != null) {
                    usernameStorage.storage.setValue("chat_username", username)
                } else {
                    usernameStorage.storage.clearValue("chat_username")
                }
                // Refresh the channel payload with the stored username
                messageSender.updateUsername()
                // The success text is read from the reply payload's message entry and cast
                // straight to String.
                LivestreamUsernameUpdateResult.Success(result.message.payload["message"] as String)
            }

            DefaultChannelContext -> {
                LivestreamUsernameUpdateResult.Failure.NoConnection
            }

            is ErrorResult -> {
                LivestreamUsernameUpdateResult.Failure.UnknownError(result.cause)
            }
        }
    }

    internal companion object {
        /**
         * UsernameFilter treats these event names as replies.
         */
        val replyEvents = listOf("phx_reply")
    }
}
