package com.zendevia.channelconn.internal

/**
 * Write side of the channel: sends messages and refreshes the join payload.
 */
interface EntityContext : EntityMessageSender {
    fun updateUsername()
}
