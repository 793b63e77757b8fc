/*
 * Binds the option menu selection sheet, a ConstraintLayout root with a single RecyclerView. It is
 * created on its own through inflate. The option menu sheet binding also applies bind to the sheet
 * included in its layout.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.R;

public final class FwPlayerPagerOptionMenuSelectionSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  private FwPlayerPagerOptionMenuSelectionSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView menuRecyclerView) {
    this.rootView = rootView;
    this.menuRecyclerView = menuRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerOptionMenuSelectionSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerOptionMenuSelectionSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but returned unattached; addView attaches it only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fw_player_pager__option_menu_selection_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerOptionMenuSelectionSheetBinding bind(@NonNull View rootView) {
    // With only one required child, no labeled block is needed: the missing case throws right
    // here, naming menu_recycler_view through its resource name.
    int id = R.id.menu_recycler_view;
    RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (menuRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails for a root that is not a ConstraintLayout.
    return new FwPlayerPagerOptionMenuSelectionSheetBinding((ConstraintLayout) rootView,
        menuRecyclerView);
  }
}
