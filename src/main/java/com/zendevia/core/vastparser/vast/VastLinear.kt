/*
 * Immutable value holding one linear creative's duration, its tracking URLs for each playback
 * event, click data, media files and progress events, with every property defaulting to empty.
 */
package com.zendevia.core.vastparser.vast

/**
 * No property is nullable, so a missing value shows up as its default rather than null; duration
 * is kept as a String, so turning it into a time is left to the reader.
 */
data class VastLinear(
    val duration: String = "",
    val startTrackingUrl: String = "",
    val firstQuartileTrackingUrl: String = "",
    val midpointTrackingUrl: String = "",
    val thirdQuartileTrackingUrl: String = "",
    val completeTrackingUrl: String = "",
    val muteUrl: String = "",
    val unmuteUrl: String = "",
    val rewindUrl: String = "",
    val pauseUrl: String = "",
    val resumeUrl: String = "",
    val creativeViewUrl: String = "",
    val fullscreenUrl: String = "",
    val acceptInvitationUrl: String = "",
    val closeLinearUrl: String = "",
    val exitFullscreenUrl: String = "",
    val adParameters: String = "",
    val videoClick: VastVideoClick = VastVideoClick(),
    val mediaFiles: List<VastMediaFile> = emptyList(),
    val progressEvents: List<VastProgressEvent> = emptyList(),
)
