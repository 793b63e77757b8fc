/*
 * Pairs a progress tracking URL with its offset, kept as raw text.
 */
package com.zendevia.core.vastparser.vast

data class VastProgressEvent(
    val offset: String,
    val url: String,
)
