package com.zendevia.player.common

/**
 * How a playable came to play; value is what tracking sends as "play_trigger".
 */
enum class PlayTriggerType(val value: String) {
    SWIPE_PLAY("swipe_play"),
    AUTO_PLAY("auto_play")
}
