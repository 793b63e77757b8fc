/*
 * StoryBlockState singleton without fields, shared through its INSTANCE.
 */
package com.zendevia.storyblock.internal;

public final class LoadingStateHolder extends StoryBlockState {
  public static final LoadingStateHolder INSTANCE = new LoadingStateHolder();
}
