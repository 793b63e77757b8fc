/*
 * Binds the products list layout, exposing its OverscrollRecyclerView as rvProducts under a
 * ConstraintLayout root. The inflate overloads and bind form one chain. bind can also be called on
 * its own for a view already inflated from this layout.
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

public final class FwShoppingFragmentProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OverscrollRecyclerView rvProducts;

  private FwShoppingFragmentProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull OverscrollRecyclerView rvProducts) {
    this.rootView = rootView;
    this.rvProducts = rvProducts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which is
    // the view bind expects to receive.
    View root = inflater.inflate(R.layout.fw_shopping__fragment_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvProducts;
      // The search covers the views under rootView. If rvProducts is not among them, the block is
      // left and the exception names the rvProducts id.
      OverscrollRecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      // A ClassCastException here means the layout root is not a ConstraintLayout.
      return new FwShoppingFragmentProductsBinding((ConstraintLayout) rootView, rvProducts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
