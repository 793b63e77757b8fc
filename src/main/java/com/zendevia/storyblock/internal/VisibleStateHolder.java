/*
 * Field-less StoryBlockState singleton; every reference uses INSTANCE.
 */
package com.zendevia.storyblock.internal;

public final class VisibleStateHolder extends StoryBlockState {
  public static final VisibleStateHolder INSTANCE = new VisibleStateHolder();
}
