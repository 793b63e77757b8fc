package com.zendevia.storyblock.internal;

/**
 * Base type of the StoryBlock states, each defined as a singleton.
 */
public abstract class StoryBlockState {
}
