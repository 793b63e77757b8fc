/*
 * Wraps the paused layout: a FrameLayout root with one required ConstraintLayout child,
 * pausedContainer. inflate builds the tree and delegates to bind, which throws a
 * NullPointerException naming the id if that child is absent.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewPausedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout pausedContainer;

  private FwLivestreamPlayerViewPausedBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout pausedContainer) {
    this.rootView = rootView;
    this.pausedContainer = pausedContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewPausedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerViewPausedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params but leaves attaching to
    // the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__view_paused, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewPausedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root. A root that is not a ViewGroup yields null here
      // and so takes the missing-id path.
      id = R.id.pausedContainer;
      ConstraintLayout pausedContainer = ViewBindings.findChildViewById(rootView, id);
      if (pausedContainer == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a ViewGroup root that is not a
      // FrameLayout throws ClassCastException at this point.
      return new FwLivestreamPlayerViewPausedBinding((FrameLayout) rootView, pausedContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
