/*
 * Flag telling whether the story block is shown in compact view.
 */
package com.zendevia.player.common.storyblock

class StoryBlockCompactStateProvider(
    val isInCompactStoryBlockView: Boolean,
)
