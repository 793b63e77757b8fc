/*
 * Holds typed references to the story block layout's root FrameLayout and its three children: the
 * container frame, the loader progress bar and the pip cover view. inflate builds the view tree
 * from the layout resource and passes its root to bind. bind looks up each child by ID and either
 * constructs the binding or throws, naming the first ID that was not found. getRoot returns the
 * root view that was passed to bind.
 */
package com.zendevia.storyblock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.storyblock.R;
import com.zendevia.uikit.widget.FwProgressBar;

/**
 * View Binding for the fw_story_block__storyblock_view layout.
 */
public final class FwStoryBlockStoryblockViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FwProgressBar loader;

  @NonNull
  public final View pipCover;

  public static @NonNull FwStoryBlockStoryblockViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root stays detached.
    return inflate(inflater, null, false);
  }

  public static @NonNull FwStoryBlockStoryblockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root explicitly below, so a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.fw_story_block__storyblock_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootView;
  }

  private FwStoryBlockStoryblockViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull FwProgressBar loader, @NonNull View pipCover) {
    this.rootView = rootView;
    this.container = container;
    this.loader = loader;
    this.pipCover = pipCover;
  }

  public static @NonNull FwStoryBlockStoryblockViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the last lookup, so after a failed lookup it names the view that was
    // missing.
    int id;

    // 1. Find the container frame layout
    id = R.id.container;
    FrameLayout container = ViewBindings.findChildViewById(rootView, id);
    if (container != null) {
      // 2. Find the loader FwProgressBar
      id = R.id.loader;
      FwProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader != null) {
        // 3. Find the pip cover view
        id = R.id.pip_cover;
        View pipCover = ViewBindings.findChildViewById(rootView, id);
        if (pipCover != null) {
          // All views found — the binding is ready
          return new FwStoryBlockStoryblockViewBinding((FrameLayout) rootView, container, loader, pipCover);
        }
      }
    }

    // If any child view could not be found, the view is misbound — throw
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
