package com.zendevia.storyblock.internal

/**
 * Emits hidden, then empty, fetches the feed, then emits loading, in exactly that order.
 */
internal suspend fun StoryBlockViewModel.runSteps() {
    emitElements(HiddenStateHolder.INSTANCE)
    emitElements(EmptyStateHolder.INSTANCE)
    fetchFeedElements()
    emitElements(LoadingStateHolder.INSTANCE)
}
