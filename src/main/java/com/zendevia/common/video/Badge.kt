package com.zendevia.common.video

/**
 * Represent label text that can be associated with media.
 */
enum class Badge {
    /**
     * Reordering or renaming constants changes ordinal and name values that stored badges may rely
     * on.
     */
    AD,
    DEMO,
    FEATURED
}
