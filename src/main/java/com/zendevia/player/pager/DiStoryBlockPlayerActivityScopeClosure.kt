/*
 * Sets up the story-block player activity scope by adding the common player feature module first,
 * then the activity's own module configuration.
 */
package com.zendevia.player.pager

import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.playerCommonFeatureScopedModule

internal object DiStoryBlockPlayerActivityScopeClosure : (DiScope) -> Unit {

    override fun invoke(scope: DiScope) {
        scope.module(playerCommonFeatureScopedModule())
        scope.module(StoryBlockPlayerActivityModuleConfig)
    }
}
