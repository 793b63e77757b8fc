/*
 * Wraps the close-button layout, whose only view is an ImageView, in a typed holder. inflate
 * builds the view, adds it to a parent only on request, and passes it to bind. bind casts it, so
 * imgClose and getRoot return the same ImageView.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.R;

public final class FwPlayerCommonViewCloseBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public static FwPlayerCommonViewCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the view is added below when attachToParent is true.
    View root = inflater.inflate(R.layout.fw_player_common__view_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  private FwPlayerCommonViewCloseBinding(@NonNull ImageView rootView,
      @NonNull ImageView imgClose) {
    this.rootView = rootView;
    this.imgClose = imgClose;
  }

  @NonNull
  public static FwPlayerCommonViewCloseBinding bind(@NonNull View rootView) {
    // The explicit null check fails early, since casting null alone would not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The image is the root itself, so no id lookup is made. A root of another class throws
    // ClassCastException.
    ImageView imgClose = (ImageView) rootView;

    return new FwPlayerCommonViewCloseBinding((ImageView) rootView, imgClose);
  }
}
