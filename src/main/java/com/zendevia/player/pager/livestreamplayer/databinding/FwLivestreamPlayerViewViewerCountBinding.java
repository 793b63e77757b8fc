/*
 * Binds the viewer-count layout, whose root is a single AppCompatTextView exposed as count.
 * inflate loads the layout, attaches it to a parent only when attachToParent is true, and passes
 * the root to bind, which casts it and stores the same object as both root and count.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewViewerCountBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView count;

  private FwLivestreamPlayerViewViewerCountBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView count) {
    this.rootView = rootView;
    this.count = count;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewViewerCountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false lets a non-null parent supply layout parameters without adding the view;
   * addView then runs only on request, so true requires a non-null parent.
   */
  @NonNull
  public static FwLivestreamPlayerViewViewerCountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_livestream_player__view_viewer_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewViewerCountBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView count = (AppCompatTextView) rootView;

    return new FwLivestreamPlayerViewViewerCountBinding((AppCompatTextView) rootView, count);
  }
}
