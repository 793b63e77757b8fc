/*
 * Wraps the pinned-message layout: a ConstraintLayout root, exposed again as container, that holds
 * a pin image, an up-arrow image and a message text. Inflation delegates to bind. bind casts the
 * root first, then looks up the three children in order. It throws a NullPointerException naming
 * the first id that is not found.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewPinnedMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so it needs no lookup and is present whenever bind succeeds.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivPinImage;

  @NonNull
  public final ImageView ivUpArrow;

  @NonNull
  public final AppCompatTextView tvMessage;

  private FwLivestreamPlayerViewPinnedMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivPinImage,
      @NonNull ImageView ivUpArrow, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.container = container;
    this.ivPinImage = ivPinImage;
    this.ivUpArrow = ivUpArrow;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewPinnedMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerViewPinnedMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. The branch below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__view_pinned_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewPinnedMessageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that the throw after the block can name it.
    int id;
    missingId: {
      // Casting before any lookup means a root of the wrong type fails with ClassCastException
      // before the children are searched.
      ConstraintLayout container = (ConstraintLayout) rootView;
      // Order matters when several views are absent. For example, with both iv_up_arrow and
      // tv_message missing, the search breaks at iv_up_arrow and only that id is reported.
      id = R.id.iv_pin_image;
      ImageView ivPinImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPinImage == null) {
        break missingId;
      }

      id = R.id.iv_up_arrow;
      ImageView ivUpArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUpArrow == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new FwLivestreamPlayerViewPinnedMessageBinding((ConstraintLayout) rootView, container,
          ivPinImage, ivUpArrow, tvMessage);
    }
    // Reached only by a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
