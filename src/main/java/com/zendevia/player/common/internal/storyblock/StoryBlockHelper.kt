package com.zendevia.player.common.internal.storyblock

import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.common.storyblock.StoryBlockEnteredLivestreamController
import com.zendevia.player.common.storyblock.StoryBlockObservable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A player scope's story-block state: whether the scope belongs to a story block, whether that
 * story block is open in full screen, and which livestreams the viewer has entered from it.
 */
internal class StoryBlockHelper(
    override val isStoryBlock: Boolean,
) : StoryBlockObservable, StoryBlockCommander, StoryBlockEnteredLivestreamController {

    private val _isStoryBlockFullScreenStateFlow = MutableStateFlow(false)
    override val isStoryBlockFullScreenStateFlow: StateFlow<Boolean> = _isStoryBlockFullScreenStateFlow

    private val enteredLivestreamIds = mutableSetOf<String>()

    override fun onStoryBlockFullScreenChanged(isFullScreen: Boolean) {
        _isStoryBlockFullScreenStateFlow.value = isFullScreen
    }

    override fun onLivestreamEntered(id: String?) {
        id?.let { enteredLivestreamIds.add(it) }
    }

    override fun onLivestreamExited(id: String?) {
        id?.let { enteredLivestreamIds.remove(it) }
    }

    override fun isEntered(id: String): Boolean = id in enteredLivestreamIds
}
