/*
 * Receives a notice when the story block enters or leaves full screen.
 */
package com.zendevia.player.common.storyblock

interface StoryBlockCommander {
    fun onStoryBlockFullScreenChanged(isFullScreen: Boolean)
}
