/*
 * Binds the play-button layout, whose root view is itself the ImageView exposed as btnPlayPause,
 * so rootView and btnPlayPause are the same object. inflate builds the view, optionally adds it to
 * a parent and passes it to bind, which only null-checks, casts and wraps it.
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

public final class FwPlayerCommonViewPlayButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public static FwPlayerCommonViewPlayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewPlayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent, which may be null, only supplies layout params.
    // Attaching happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fw_player_common__view_play_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewPlayButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a root that is not an ImageView throws ClassCastException
    // here.
    ImageView btnPlayPause = (ImageView) rootView;

    return new FwPlayerCommonViewPlayButtonBinding((ImageView) rootView, btnPlayPause);
  }

  private FwPlayerCommonViewPlayButtonBinding(@NonNull ImageView rootView,
      @NonNull ImageView btnPlayPause) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
