package com.zendevia.common.feed

import com.zendevia.common.video.Badge

/**
 * An ad between videos, or a video the feed marks with the ad badge.
 */
fun FeedElement.isAd(): Boolean = this is BetweenVideoAd || (this is Video && badge == Badge.AD)

/**
 * The id the tracking configuration of this element is looked up and cached by.
 */
fun FeedElement.getVideoId(): String = id
