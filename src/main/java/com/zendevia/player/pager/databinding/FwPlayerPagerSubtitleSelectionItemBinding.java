/*
 * Binds the subtitle selection item layout, a ConstraintLayout root holding one AppCompatButton
 * stored as tvSubtitleSelectionTitle. inflate creates the view and passes it to bind. bind throws
 * if the button is absent, so a returned binding never holds a null button.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.R;

public final class FwPlayerPagerSubtitleSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton tvSubtitleSelectionTitle;

  private FwPlayerPagerSubtitleSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton tvSubtitleSelectionTitle) {
    this.rootView = rootView;
    this.tvSubtitleSelectionTitle = tvSubtitleSelectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerSubtitleSelectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and its layout attributes get no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerSubtitleSelectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_player_pager__subtitle_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerSubtitleSelectionItemBinding bind(@NonNull View rootView) {
    int id = R.id.tv_subtitle_selection_title;
    // findChildViewById searches the root's children, so the button must be a descendant of the
    // root rather than the root itself.
    AppCompatButton tvSubtitleSelectionTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvSubtitleSelectionTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting to ConstraintLayout rejects any other root type.
    return new FwPlayerPagerSubtitleSelectionItemBinding((ConstraintLayout) rootView,
        tvSubtitleSelectionTitle);
  }
}
