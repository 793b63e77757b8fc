/*
 * Binds the subtitle layout, whose root is a single AppCompatTextView exposed as liveCaption, so
 * the root and liveCaption are one object. inflate builds the view, attaches it to parent only
 * when attachToParent is true and passes it to bind. bind checks for null, casts and wraps the
 * view without any child lookups.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.R;

public final class FwPlayerCommonViewSubtitleBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView liveCaption;

  @NonNull
  public static FwPlayerCommonViewSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes in with attachToRoot false only to shape the layout params. addView does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_player_common__view_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewSubtitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here.
    AppCompatTextView liveCaption = (AppCompatTextView) rootView;

    return new FwPlayerCommonViewSubtitleBinding((AppCompatTextView) rootView, liveCaption);
  }

  private FwPlayerCommonViewSubtitleBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView liveCaption) {
    this.rootView = rootView;
    this.liveCaption = liveCaption;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
