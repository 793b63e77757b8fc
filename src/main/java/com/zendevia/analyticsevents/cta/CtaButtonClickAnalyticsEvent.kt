/*
 * Pairs a CTA button's label and action URL with the VideoInfo of its video, as one
 * AnalyticsEvent.
 */
package com.zendevia.analyticsevents.cta

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.VideoInfo

data class CtaButtonClickAnalyticsEvent(
    val label: String,
    val actionUrl: String,
    val videoInfo: VideoInfo
) : AnalyticsEvent
