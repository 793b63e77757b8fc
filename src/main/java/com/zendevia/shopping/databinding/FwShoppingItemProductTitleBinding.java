/*
 * Holds typed references to a product title block, under a ConstraintLayout root: product name,
 * price and original price text, a fallback link image and a Barrier. The inflate overloads create
 * the layout and defer to bind, which resolves the five children in field order and fails fast on
 * the first absent one. The private constructor is reached only once all five are found.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

/**
 * A view binding class for the layout `fw_shopping__item_product_title.xml` in res/layout.
 */
public final class FwShoppingItemProductTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProductLinkFallback;

  /**
   * A Barrier is a ConstraintLayout helper that places itself at the outermost edge of the views
   * it references and draws nothing, so it is bound for its position rather than its content.
   */
  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductName;

  private FwShoppingItemProductTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProductLinkFallback, @NonNull Barrier titleBarrier,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPrice,
      @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.ivProductLinkFallback = ivProductLinkFallback;
    this.titleBarrier = titleBarrier;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root for bind; any
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fw_shopping__item_product_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductTitleBinding bind(@NonNull View rootView) {
    int id;
    // Even the Barrier, which draws nothing, is required: if title_barrier is absent, the block
    // breaks with id at R.id.title_barrier and no binding is created.
    missingId: {
      id = R.id.iv_product_link_fallback;
      ImageView ivProductLinkFallback = ViewBindings.findChildViewById(rootView, id);
      if (ivProductLinkFallback == null) {
        break missingId;
      }

      id = R.id.title_barrier;
      Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleBarrier == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other view
      // type.
      return new FwShoppingItemProductTitleBinding((ConstraintLayout) rootView,
          ivProductLinkFallback, titleBarrier, tvOriginalPrice, tvPrice, tvProductName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
