/*
 * Analytics event, as a data class, carrying only the VideoInfo of the finished video.
 */
package com.zendevia.analyticsevents.player

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.VideoInfo

data class VideoFinishedEvent(
    val videoInfo: VideoInfo
) : AnalyticsEvent
