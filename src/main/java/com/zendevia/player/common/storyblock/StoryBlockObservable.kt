/*
 * Story-block flag plus full-screen StateFlow; isInFullscreen snapshots its current value.
 */
package com.zendevia.player.common.storyblock

import kotlinx.coroutines.flow.StateFlow

interface StoryBlockObservable {
    val isStoryBlock: Boolean
    val isStoryBlockFullScreenStateFlow: StateFlow<Boolean>

    val isInFullscreen
        get() = isStoryBlockFullScreenStateFlow.value
}
