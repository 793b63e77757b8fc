/*
 * Holds typed references to the product-details header, an ImagePagerView and a
 * ProductKeyMomentView inside a ConstraintLayout root. Callers get an instance from inflate or by
 * calling bind on an existing root. Both routes check that the two children exist before the
 * private constructor stores them in final fields.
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
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerView;
import com.zendevia.shopping.view.ProductKeyMomentView;

/**
 * A view binding class for the layout `fw_shopping__item_product_details_header.xml` in res/layout.
 */
public final class FwShoppingItemProductDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImagePagerView imagePager;

  @NonNull
  public final ProductKeyMomentView keyMoment;

  private FwShoppingItemProductDetailsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImagePagerView imagePager, @NonNull ProductKeyMomentView keyMoment) {
    this.rootView = rootView;
    this.imagePager = imagePager;
    this.keyMoment = keyMoment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductDetailsHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflater creates no layout params for the root, so its layout_ attributes
    // from the XML are not kept.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductDetailsHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__item_product_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductDetailsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // imagePager is checked before keyMoment, and a break from either lookup skips the constructor
    // and carries the failing id to the throw below.
    missingId: {
      id = R.id.imagePager;
      ImagePagerView imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.keyMoment;
      ProductKeyMomentView keyMoment = ViewBindings.findChildViewById(rootView, id);
      if (keyMoment == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new FwShoppingItemProductDetailsHeaderBinding((ConstraintLayout) rootView, imagePager,
          keyMoment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
