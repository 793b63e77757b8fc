package com.zendevia.feed.fullscreen

/**
 * Controls the fullscreen state of an embed instance.
 */
public interface FullscreenStateController {
    /**
     * Marks the given embed instance as the one in fullscreen mode.
     */
    public fun setFullscreen(embedInstanceId: String?)
}
