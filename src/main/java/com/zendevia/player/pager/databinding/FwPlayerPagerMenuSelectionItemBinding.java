/*
 * Binds the menu selection item layout: a ConstraintLayout root holding a right-arrow image and
 * two text views for a title and a selection result. inflate builds the view and hands it to bind.
 * bind finds each child and throws, naming the first one missing, so a returned binding has all
 * three children.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.R;

public final class FwPlayerPagerMenuSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowRight;

  @NonNull
  public final AppCompatTextView tvOptionMenuSelectionResult;

  @NonNull
  public final AppCompatTextView tvOptionMenuSelectionTitle;

  private FwPlayerPagerMenuSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrowRight,
      @NonNull AppCompatTextView tvOptionMenuSelectionResult,
      @NonNull AppCompatTextView tvOptionMenuSelectionTitle) {
    this.rootView = rootView;
    this.ivArrowRight = ivArrowRight;
    this.tvOptionMenuSelectionResult = tvOptionMenuSelectionResult;
    this.tvOptionMenuSelectionTitle = tvOptionMenuSelectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerMenuSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no LayoutParams, and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerMenuSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step is done by addView rather than by the inflater, so bind receives the
    // inflated item, not the parent.
    View root = inflater.inflate(R.layout.fw_player_pager__menu_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerMenuSelectionItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order; id keeps the last id tried, and the exception after the
    // block reports that id.
    missingId: {
      id = R.id.iv_arrow_right;
      AppCompatImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_option_menu_selection_result;
      AppCompatTextView tvOptionMenuSelectionResult = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionMenuSelectionResult == null) {
        break missingId;
      }

      id = R.id.tv_option_menu_selection_title;
      AppCompatTextView tvOptionMenuSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionMenuSelectionTitle == null) {
        break missingId;
      }

      // The cast requires the item's root to be a ConstraintLayout.
      return new FwPlayerPagerMenuSelectionItemBinding((ConstraintLayout) rootView, ivArrowRight,
          tvOptionMenuSelectionResult, tvOptionMenuSelectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
