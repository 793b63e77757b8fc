/*
 * Field-less StoryBlockState singleton, one shared INSTANCE for all users.
 */
package com.zendevia.storyblock.internal;

public final class LoadedStateHolder extends StoryBlockState {
  public static final LoadedStateHolder INSTANCE = new LoadedStateHolder();
}
