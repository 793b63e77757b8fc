/*
 * Load outcomes: one success object, or an error family whose only member is EmptyFeed.
 */
package com.zendevia.player.common

sealed interface PlayerFeedElementRepositoryResult {
    object Success : PlayerFeedElementRepositoryResult
    sealed interface Error : PlayerFeedElementRepositoryResult {
        object EmptyFeed : Error
    }
}
