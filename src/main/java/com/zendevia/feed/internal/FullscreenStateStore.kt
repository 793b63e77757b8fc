package com.zendevia.feed.internal

import com.zendevia.feed.fullscreen.FullscreenStateController
import com.zendevia.feed.fullscreen.FullscreenStateHolder

/**
 * Determines if the given reference is in fullscreen state, and holds the
 * fullscreen state id.
 */
internal class FullscreenStateStore : FullscreenStateHolder, FullscreenStateController {
    private var fullscreenId: String? = null

    /**
     * A null id never matches, so clearing with null means no reference is fullscreen.
     */
    override fun isFullscreen(id: String) = fullscreenId != null && fullscreenId == id

    override fun setFullscreen(id: String?) {
        // Holds a single id; setting another replaces the previous fullscreen reference.
        fullscreenId = id
    }
}
