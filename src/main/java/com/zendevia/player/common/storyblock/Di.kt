/*
 * Binds one StoryBlockHelper, built with the Boolean bound under IS_STORY_BLOCK_SCOPE_QUALIFIER.
 * That same instance is exposed as the observable, commander and livestream-controller interfaces.
 * The getter builds a new module on each access.
 */
package com.zendevia.player.common.storyblock

import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.internal.storyblock.StoryBlockHelper

const val IS_STORY_BLOCK_SCOPE_QUALIFIER = "IS_STORY_BLOCK_SCOPE_QUALIFIER"

val storyBlockFeatureScopedModule: DiModule
    get() = module {
        singleProvide { StoryBlockHelper(isStoryBlock = provide<Boolean>(IS_STORY_BLOCK_SCOPE_QUALIFIER)) }
        singleProvide<StoryBlockObservable> { provide<StoryBlockHelper>() }
        singleProvide<StoryBlockCommander> { provide<StoryBlockHelper>() }
        singleProvide<StoryBlockEnteredLivestreamController> { provide<StoryBlockHelper>() }
    }
