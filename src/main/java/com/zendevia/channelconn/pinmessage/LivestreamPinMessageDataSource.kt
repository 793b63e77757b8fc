/*
 * Exposes pin-message events as a Flow for collectors to observe.
 */
package com.zendevia.channelconn.pinmessage

import com.zendevia.channelconn.LivestreamEntity
import kotlinx.coroutines.flow.Flow

internal interface LivestreamPinMessageDataSource {
    val pinMessageEventFlow: Flow<LivestreamPinMessageEvent>
}
