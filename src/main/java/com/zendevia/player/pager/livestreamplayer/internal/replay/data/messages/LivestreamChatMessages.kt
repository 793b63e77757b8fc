/*
 * One page of chat messages and the next page's cursor, or null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages

import com.zendevia.common.livestream.LivestreamChatMessage

data class LivestreamChatMessages(val entries: List<LivestreamChatMessage>, val since: Double?)
