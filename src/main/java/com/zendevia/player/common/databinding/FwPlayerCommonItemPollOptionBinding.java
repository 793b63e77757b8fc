/*
 * Turns a poll-option layout into a typed holder of its FrameLayout root and three required
 * children. inflate creates the view and hands it to bind. bind looks up option, tally and text by
 * id in that order and fails on the first one missing. The container field is the root cast again,
 * so container and getRoot return the same FrameLayout.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.R;

public final class FwPlayerCommonItemPollOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout option;

  @NonNull
  public final TextView tally;

  @NonNull
  public final TextView text;

  @NonNull
  public static FwPlayerCommonItemPollOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonItemPollOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding it to the parent is left to the check
    // below.
    View root = inflater.inflate(R.layout.fw_player_common__item_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private FwPlayerCommonItemPollOptionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ConstraintLayout option, @NonNull TextView tally,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.option = option;
    this.tally = tally;
    this.text = text;
  }

  @NonNull
  public static FwPlayerCommonItemPollOptionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root serves as container, so it is not searched for. A root that is not a FrameLayout
      // throws ClassCastException here, before any lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.option;
      // findChildViewById searches the root's descendants. id is set before each lookup so that
      // the error path below can name the view that was missing.
      ConstraintLayout option = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.tally;
      TextView tally = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tally == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The holder is built only after all three lookups succeed, so every public field is
      // non-null.
      return new FwPlayerCommonItemPollOptionBinding((FrameLayout) rootView, container, option,
          tally, text);
    }
    // Reached only by a break, so id still holds the last id tried. If option and tally are found
    // but text is not, the message names the text id. getResourceName returns the full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
