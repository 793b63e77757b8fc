/*
 * StoryBlockState singleton carrying no data, reached through INSTANCE.
 */
package com.zendevia.storyblock.internal;

public final class HiddenStateHolder extends StoryBlockState {
  public static final HiddenStateHolder INSTANCE = new HiddenStateHolder();
}
