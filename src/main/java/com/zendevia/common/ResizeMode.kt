package com.zendevia.common

import com.zendevia.player.common.PlayerResizeMode

/** The resize mode the player and feed views name; the same two modes as [PlayerResizeMode]. */
typealias ResizeMode = PlayerResizeMode
