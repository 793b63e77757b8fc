package com.zendevia.feed.fullscreen

/**
 * Holds the fullscreen state.
 *
 * This interface provides methods to check if a specific embed instance is in fullscreen mode.
 */
public interface FullscreenStateHolder {

    /**
     * Returns whether the given embed instance is currently in fullscreen mode.
     */
    public fun isFullscreen(embedInstanceId: String): Boolean
}
