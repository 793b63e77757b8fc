/*
 * Holds typed references to an options row of the product details: top and bottom dividers, a
 * right arrow image, a title, a subtitle and an unavailable label, all under a ConstraintLayout
 * root. inflate builds the layout without attaching it, adds it to the parent only if asked, and
 * passes the root to bind. bind finds all six children by their snake_case XML ids and builds the
 * instance only if every one is present.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

/**
 * A view binding class for the layout `fw_shopping__item_product_details_options.xml` in res/layout.
 */
public final class FwShoppingItemProductDetailsOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both dividers are kept as plain View, so only View members such as visibility are available on
   * them without a cast.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnavailable;

  private FwShoppingItemProductDetailsOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull ImageView ivArrowRight,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull TextView tvUnavailable) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.ivArrowRight = ivArrowRight;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvUnavailable = tvUnavailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductDetailsOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductDetailsOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still passing parent gives the root layout params from the parent,
    // yet keeps the returned view as this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.fw_shopping__item_product_details_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductDetailsOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Checks follow the field order: divider_bottom, divider_top, iv_arrow_right, tv_sub_title,
    // tv_title, tv_unavailable. If only tv_title and tv_unavailable are missing, the first break
    // leaves id at R.id.tv_title, and the error names that view.
    missingId: {
      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unavailable;
      TextView tvUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvUnavailable == null) {
        break missingId;
      }

      return new FwShoppingItemProductDetailsOptionsBinding((ConstraintLayout) rootView,
          dividerBottom, dividerTop, ivArrowRight, tvSubTitle, tvTitle, tvUnavailable);
    }
    // The message carries the full resource name of the missing id rather than its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
