/*
 * Serializable bundle of the two optional ad placements plus a duplicate tracking flag.
 */
package com.zendevia.common.ad

import java.io.Serializable

data class AdSettings(
    val inVideoPagerAdSettings: InVideoPagerAdSettings?,
    val inFeedAdSettings: InFeedAdSettings?,
    val duplicateTracking: Boolean,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * True when at least one placement is set; duplicateTracking alone does not count.
     */
    val isValidAdConfig: Boolean
        get() = inVideoPagerAdSettings != null || inFeedAdSettings != null
}
