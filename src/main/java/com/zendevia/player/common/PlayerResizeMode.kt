/*
 * The resize mode options, FIT and ZOOM.
 */
package com.zendevia.player.common

enum class PlayerResizeMode {
    FIT, ZOOM
}
