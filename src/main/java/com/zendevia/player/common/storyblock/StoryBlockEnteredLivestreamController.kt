/*
 * Records livestream entry and exit by id and queries entry state.
 */
package com.zendevia.player.common.storyblock

internal interface StoryBlockEnteredLivestreamController {
    fun onLivestreamEntered(id: String?)
    fun onLivestreamExited(id: String?)

    fun isEntered(id: String): Boolean
}
