/*
 * Binds the product details screen layout: a ConstraintLayout root with one
 * OverscrollRecyclerView, rvProductDetails. The detached inflate overload delegates to the
 * three-argument one, which inflates, optionally attaches and hands the root to bind. bind either
 * returns a binding with its field set or throws, so callers never get a binding with a null view.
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
import com.zendevia.shopping.view.OverscrollRecyclerView;

public final class FwShoppingFragmentProductDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OverscrollRecyclerView rvProductDetails;

  private FwShoppingFragmentProductDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull OverscrollRecyclerView rvProductDetails) {
    this.rootView = rootView;
    this.rvProductDetails = rvProductDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingFragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root has no parent and no layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingFragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__fragment_product_details, parent, false);
    // The add is kept separate from inflation so the binding is built from root whether or not it
    // joins parent. A true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingFragmentProductDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvProductDetails;
      OverscrollRecyclerView rvProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetails == null) {
        break missingId;
      }

      // Both the child lookup and the ConstraintLayout cast must succeed; a layout with another
      // root type fails here with ClassCastException.
      return new FwShoppingFragmentProductDetailsBinding((ConstraintLayout) rootView,
          rvProductDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
