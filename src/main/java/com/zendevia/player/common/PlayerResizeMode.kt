package com.zendevia.player.common

/**
 * FIT and ZOOM are the two supported resize modes.
 */
internal enum class PlayerResizeMode {
    FIT, ZOOM
}
