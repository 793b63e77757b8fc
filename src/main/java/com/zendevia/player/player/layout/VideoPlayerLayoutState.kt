package com.zendevia.player.player.layout

/**
 * This enumerates the layout states of the player view.
 */
enum class VideoPlayerLayoutState {
    /**
     * Chosen whenever the player reports autoplay, regardless of size.
     */
    AUTO_PLAY,
    MINIMIZED,
    FULL_SCREEN,
    DEFAULT
}
