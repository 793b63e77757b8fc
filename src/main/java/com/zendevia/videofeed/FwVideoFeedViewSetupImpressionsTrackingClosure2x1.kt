/*
 * Builds a deferred log message listing the captions of newly sent impressions, in the list's
 * default bracketed form.
 */
package com.zendevia.videofeed

import com.zendevia.common.feed.FeedElement

internal class FwVideoFeedViewSetupImpressionsTrackingClosure2x1(
    private val newImpressions: List<FeedElement>,
) :
    Function0<String> {
    override fun invoke(): String {
        return "Impressions sent ${newImpressions.map { it.caption }}"
    }
}
