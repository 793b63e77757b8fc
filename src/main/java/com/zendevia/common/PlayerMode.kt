package com.zendevia.common

/**
 * How the player fits a video: whole video inside the screen, or filling the screen.
 */
enum class PlayerMode {
    FIT_MODE,
    FULL_BLEED_MODE,
}
