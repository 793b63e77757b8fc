/*
 * Field-less StoryBlockState singleton; use INSTANCE, not new objects.
 */
package com.zendevia.storyblock.internal;

public final class ErrorStateHolder extends StoryBlockState {
  public static final ErrorStateHolder INSTANCE = new ErrorStateHolder();
}
