/*
 * Holds typed references to a title and a subtitle TextView inside the ConstraintLayout root of
 * the product-details description layout. The inflate overloads differ only in whether a parent is
 * supplied. Both hand the inflated root to bind, which resolves the two children and builds the
 * instance.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

/**
 * A view binding class for the layout `fw_shopping__item_product_details_description.xml` in res/layout.
 */
public final class FwShoppingItemProductDetailsDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FwShoppingItemProductDetailsDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductDetailsDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductDetailsDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__item_product_details_description, parent, false);
    // addView runs only after inflation so that root stays the layout's own top view, which bind
    // expects to be the ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductDetailsDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // tvSubTitle is looked up before tvTitle, so when both are absent the exception names
    // tvSubTitle.
    missingId: {
      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FwShoppingItemProductDetailsDescriptionBinding((ConstraintLayout) rootView,
          tvSubTitle, tvTitle);
    }
    // A lookup that came back null lands here, and the resource name, not the raw int, goes into
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
