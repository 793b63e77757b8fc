package com.zendevia.player.common

/**
 * ALL, ONE and NONE are the repeat choices carried by Ended.
 */
internal enum class RepeatMode {
    ALL, ONE, NONE
}
