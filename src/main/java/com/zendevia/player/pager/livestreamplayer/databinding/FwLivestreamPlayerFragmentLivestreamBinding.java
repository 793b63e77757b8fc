/*
 * Binds the livestream fragment layout, whose root is a single FrameLayout that is exposed both
 * through getRoot and as the container field. The inflate overloads inflate the layout, optionally
 * add it to a parent, then call bind, which does no child lookups.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerFragmentLivestreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private FwLivestreamPlayerFragmentLivestreamBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLivestreamBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLivestreamBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_livestream_player__fragment_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLivestreamBinding bind(@NonNull View rootView) {
    // @NonNull does not stop a null at runtime. Without this check, a null root would pass both
    // casts and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both arguments are the same object because the container is the root. A root that is not a
    // FrameLayout throws ClassCastException here.
    return new FwLivestreamPlayerFragmentLivestreamBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
