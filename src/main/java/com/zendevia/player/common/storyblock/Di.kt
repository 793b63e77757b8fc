package com.zendevia.player.common.storyblock

import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.internal.storyblock.StoryBlockHelper

const val IS_STORY_BLOCK_SCOPE_QUALIFIER = "IS_STORY_BLOCK_SCOPE_QUALIFIER"

fun getStoryBlockFeatureScopedModule(): DiModule {
    return module {
        // One helper instance backs all three interfaces below, so observers, commanders and the
        // livestream controller share state.
        singleProvide(value = {StoryBlockHelper(isStoryBlock = inject(IS_STORY_BLOCK_SCOPE_QUALIFIER))})
        // Each binding injects the single StoryBlockHelper rather than constructing its own.
        singleProvide<StoryBlockObservable>(value = {inject<StoryBlockHelper> ()})
        singleProvide<StoryBlockCommander>(value = {inject<StoryBlockHelper> ()})
        singleProvide<StoryBlockEnteredLivestreamController>(value = {inject<StoryBlockHelper> ()})
    }
}
