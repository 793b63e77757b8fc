/*
 * Immutable click record; data-class equality compares all six fields.
 */
package com.zendevia.cta.internal

import com.zendevia.common.feed.FeedElement

internal data class CtaButtonClickedEventData(
    val label: String,
    val actionUrl: String,
    val actionType: String,
    val trackUrl: String,
    val id: String,
    val feedElement: FeedElement,
)
