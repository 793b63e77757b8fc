/*
 * StoryBlockState singleton with no fields, shared through INSTANCE.
 */
package com.zendevia.storyblock.internal;

public final class EmptyStateHolder extends StoryBlockState {
  public static final EmptyStateHolder INSTANCE = new EmptyStateHolder();
}
