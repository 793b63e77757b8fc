package com.zendevia.storyblock.internal

/**
 * Emits hidden, then loading, fetches the feed, then emits hidden, in exactly that order.
 */
internal suspend fun StoryBlockViewModel.runSteps() {
    emitElements(HiddenStateHolder.INSTANCE)
    emitElements(LoadingStateHolder.INSTANCE)
    fetchFeedElements()
    emitElements(HiddenStateHolder.INSTANCE)
}
