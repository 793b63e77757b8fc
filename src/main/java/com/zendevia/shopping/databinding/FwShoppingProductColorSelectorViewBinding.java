/*
 * Gives typed access to the colour selector layout: a RecyclerView and two TextViews under a
 * ConstraintLayout root. Callers get an instance through inflate, which inflates unattached and
 * then adds the root to the parent only on request, or through bind on an existing tree. bind
 * checks the three children in a fixed order and fails with a NullPointerException naming the
 * first id that has no view.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

public final class FwShoppingProductColorSelectorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is held here; this class sets no adapter or layout manager on it, so the
   * caller must configure both.
   */
  @NonNull
  public final RecyclerView rvColorImages;

  @NonNull
  public final TextView tvColorLabel;

  @NonNull
  public final TextView tvColorValue;

  private FwShoppingProductColorSelectorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvColorImages, @NonNull TextView tvColorLabel,
      @NonNull TextView tvColorValue) {
    this.rootView = rootView;
    this.rvColorImages = rvColorImages;
    this.tvColorLabel = tvColorLabel;
    this.tvColorValue = tvColorValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingProductColorSelectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingProductColorSelectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets LayoutInflater build the root's layout
    // params from the parent without attaching it.
    View root = inflater.inflate(R.layout.fw_shopping__product_color_selector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingProductColorSelectorViewBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.rv_color_images;
      RecyclerView rvColorImages = ViewBindings.findChildViewById(rootView, id);
      if (rvColorImages == null) {
        break missingId;
      }

      // If rv_color_images is found but this view is not, the break leaves id as
      // R.id.tv_color_label, and that name appears in the exception.
      id = R.id.tv_color_label;
      TextView tvColorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvColorLabel == null) {
        break missingId;
      }

      id = R.id.tv_color_value;
      TextView tvColorValue = ViewBindings.findChildViewById(rootView, id);
      if (tvColorValue == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout root has that class; any other root throws
      // ClassCastException here.
      return new FwShoppingProductColorSelectorViewBinding((ConstraintLayout) rootView,
          rvColorImages, tvColorLabel, tvColorValue);
    }
    // getResourceName gives the readable package:type/entry form of the failing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
