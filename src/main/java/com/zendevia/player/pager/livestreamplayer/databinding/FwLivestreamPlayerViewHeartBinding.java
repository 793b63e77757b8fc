/*
 * Wraps a layout whose root is itself the heart ImageView, so bind does no child lookup and can
 * never fail on a missing id.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewHeartBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final ImageView heartImage;

  private FwLivestreamPlayerViewHeartBinding(@NonNull ImageView rootView,
      @NonNull ImageView heartImage) {
    this.rootView = rootView;
    this.heartImage = heartImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewHeartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerViewHeartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView branch rather than by the inflater, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__view_heart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewHeartBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding whose
    // fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView heartImage = (ImageView) rootView;
    return new FwLivestreamPlayerViewHeartBinding((ImageView) rootView, heartImage);
  }
}
