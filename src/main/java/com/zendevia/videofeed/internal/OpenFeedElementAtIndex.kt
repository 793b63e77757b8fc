/*
 * View action that opens one feed element, carrying its ids, variant and list position.
 */
package com.zendevia.videofeed.internal

import com.zendevia.common.feed.FeedElement

internal data class OpenFeedElementAtIndex(
    val id: String,
    val variant: String,
    val videoPosterId: String,
    val index: Int,
    val feedElement: FeedElement,
) : ViewAction()
