/*
 * Holds typed references to the color-selector row of the product details: a
 * ProductColorSelectorView and a divider under a ConstraintLayout root. Every path ends in bind,
 * the only caller of the private constructor. The root comes either from one of the inflate
 * overloads or from a view the caller already has.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorSelectorView;

/**
 * A view binding class for the layout `fw_shopping__item_product_details_color_selector.xml` in res/layout.
 */
public final class FwShoppingItemProductDetailsColorSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProductColorSelectorView colorSelector;

  @NonNull
  public final View divider;

  private FwShoppingItemProductDetailsColorSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProductColorSelectorView colorSelector, @NonNull View divider) {
    this.rootView = rootView;
    this.colorSelector = colorSelector;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductDetailsColorSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductDetailsColorSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below because an attaching inflate returns the parent, not
    // this layout's root; the parent is only used here for layout params.
    View root = inflater.inflate(R.layout.fw_shopping__item_product_details_color_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductDetailsColorSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups use the XML id color_selector rather than the field name, so renaming the field
      // leaves binding unchanged.
      id = R.id.color_selector;
      ProductColorSelectorView colorSelector = ViewBindings.findChildViewById(rootView, id);
      if (colorSelector == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new FwShoppingItemProductDetailsColorSelectorBinding((ConstraintLayout) rootView, colorSelector, divider);
    }
    // Only reachable through a break, with id set to the first null lookup, for example
    // R.id.divider when the selector exists but the divider does not. getResourceName turns that
    // int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
