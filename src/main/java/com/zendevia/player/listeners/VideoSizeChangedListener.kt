package com.zendevia.player.listeners

import com.zendevia.player.common.AspectRatio

/**
 * Listener for monitoring changes in video size and aspect ratio.
 */
interface VideoSizeChangedListener {
    /**
     * This function is called when the video size changes. It provides information about the new aspect ratio.
     *
     * @param aspectRatio The new aspect ratio of the video.
     */
    fun onVideoSizeChanged(aspectRatio: AspectRatio)
}
