/*
 * Binds the play/pause layout, whose root is a single ImageView exposed as btnPlayPause, so
 * rootView and btnPlayPause refer to one object. inflate creates the view, attaches it to parent
 * only on request and hands it to bind, which does no child lookups.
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

public final class FwPlayerCommonViewPlayPauseBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public static FwPlayerCommonViewPlayPauseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewPlayPauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false only to build layout params. The later addView does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_player_common__view_play_pause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewPlayPauseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ImageView throws ClassCastException at this cast.
    ImageView btnPlayPause = (ImageView) rootView;

    return new FwPlayerCommonViewPlayPauseBinding((ImageView) rootView, btnPlayPause);
  }

  private FwPlayerCommonViewPlayPauseBinding(@NonNull ImageView rootView,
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
