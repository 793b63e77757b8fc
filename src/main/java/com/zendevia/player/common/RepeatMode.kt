/*
 * The repeat options that PlayerState.Ended carries: ALL, ONE or NONE.
 */
package com.zendevia.player.common

enum class RepeatMode {
    ALL, ONE, NONE
}
