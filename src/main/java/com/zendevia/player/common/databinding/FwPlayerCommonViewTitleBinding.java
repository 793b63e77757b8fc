/*
 * Binds the title layout, whose root is a single TextView exposed as title; rootView and title
 * refer to the same object. inflate creates the view, adds it to parent when attachToParent is
 * true, and binds it. bind does no child lookups, only a null check and a cast.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.R;

public final class FwPlayerCommonViewTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public static FwPlayerCommonViewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params. Attaching is left to addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fw_player_common__view_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a root that is not a TextView throws ClassCastException
    // instead of yielding a binding.
    TextView title = (TextView) rootView;

    return new FwPlayerCommonViewTitleBinding((TextView) rootView, title);
  }

  private FwPlayerCommonViewTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
