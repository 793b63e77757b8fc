/*
 * Binds the poll layout: a FrameLayout root holding a ConstraintLayout container, a RecyclerView
 * for the options and a TextView prompt. inflate creates the root, attaches it to parent when
 * attachToParent is true and hands it to bind. bind looks up each child by ID in turn and fails on
 * the first one that is absent. A returned binding therefore holds all three views non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.R;

public final class FwPlayerCommonViewPollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final TextView prompt;

  @NonNull
  public static FwPlayerCommonViewPollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent, which may be null, only provides layout params. The
    // addView below does the attaching and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fw_player_common__view_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewPollBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.optionsRecyclerView;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all lookups pass. A root of another type throws
      // ClassCastException here even when every child was found.
      return new FwPlayerCommonViewPollBinding((FrameLayout) rootView, container,
          optionsRecyclerView, prompt);
    }
    // id holds the last ID tried, e.g. R.id.prompt if container and optionsRecyclerView were
    // found. getResourceName turns it into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private FwPlayerCommonViewPollBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView optionsRecyclerView,
      @NonNull TextView prompt) {
    this.rootView = rootView;
    this.container = container;
    this.optionsRecyclerView = optionsRecyclerView;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
