package com.zendevia.common.feed

import com.zendevia.common.video.Badge

/**
 * An ad between videos, or a video the feed marks with the ad badge.
 */
fun FeedElement.isAd(): Boolean = this is BetweenVideoAd || (this is Video && badge == Badge.AD)
