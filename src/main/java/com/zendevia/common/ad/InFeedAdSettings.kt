/*
 * Serializable in-feed ad setup: an ad tag URL and a list of integer positions.
 */
package com.zendevia.common.ad

import java.io.Serializable

data class InFeedAdSettings(
    val adTagUrl: String,
    val positions: List<Int>,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
