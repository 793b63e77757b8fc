/*
 * Models livestream interactions as analytics events, each a nested data class that carries the
 * VideoInfo of its stream.
 */
package com.zendevia.analyticsevents.livestream

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.VideoInfo

interface LivestreamAnalyticEvent : AnalyticsEvent {

    val videoInfo: VideoInfo

    /**
     * Only this variant carries user-supplied data: sender name, message id and message text.
     */
    data class UserSentChatMessage(
        override val videoInfo: VideoInfo,
        val username: String,
        val messageId: String,
        val messageText: String
    ) : LivestreamAnalyticEvent

    data class UserSentLike(
        override val videoInfo: VideoInfo
    ) : LivestreamAnalyticEvent

    data class UserJoined(
        override val videoInfo: VideoInfo
    ) : LivestreamAnalyticEvent

    data class UserLeft(
        override val videoInfo: VideoInfo
    ) : LivestreamAnalyticEvent
}
