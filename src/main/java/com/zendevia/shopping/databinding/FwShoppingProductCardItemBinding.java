/*
 * Holds typed references to the views of the product card item layout, so callers use fields
 * instead of looking each view up by id. A caller either hands an existing view tree to bind, or
 * calls an inflate method, which inflates the layout and then passes its root to bind. bind looks
 * up all ten required children and builds an instance only when every one is present; otherwise it
 * throws and names the first id it could not find. The private constructor sets the root and every
 * field once, and none of them change afterwards.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances come only from bind, since the constructor is private, so every field refers to a view
 * inside the tree that getRoot returns.
 */
public final class FwShoppingProductCardItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot and typed as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctaLabelContainer;

  @NonNull
  public final ImageView ivCtaLabelArrow;

  @NonNull
  public final ShapeableImageView ivProductImage;

  @NonNull
  public final View ivProductPlaceholderBackground;

  @NonNull
  public final FrameLayout ivProductPlaceholderContainer;

  @NonNull
  public final TextView tvCtaLabel;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPlaceholderText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductTitle;

  private FwShoppingProductCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctaLabelContainer, @NonNull ImageView ivCtaLabelArrow,
      @NonNull ShapeableImageView ivProductImage, @NonNull View ivProductPlaceholderBackground,
      @NonNull FrameLayout ivProductPlaceholderContainer, @NonNull TextView tvCtaLabel,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPlaceholderText,
      @NonNull TextView tvPrice, @NonNull TextView tvProductTitle) {
    this.rootView = rootView;
    this.ctaLabelContainer = ctaLabelContainer;
    this.ivCtaLabelArrow = ivCtaLabelArrow;
    this.ivProductImage = ivProductImage;
    this.ivProductPlaceholderBackground = ivProductPlaceholderBackground;
    this.ivProductPlaceholderContainer = ivProductPlaceholderContainer;
    this.tvCtaLabel = tvCtaLabel;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPlaceholderText = tvPlaceholderText;
    this.tvPrice = tvPrice;
    this.tvProductTitle = tvProductTitle;
  }

  /**
   * Returns the same root that bind received; after inflate with attachToParent false, the caller
   * must add it to a parent itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingProductCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingProductCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root by hand below, so bind receives
    // the inflated root itself rather than the parent that LayoutInflater returns when it
    // attaches.
    View root = inflater.inflate(R.layout.fw_shopping__product_card_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingProductCardItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each step stores the id before the lookup and breaks on null, so lookups stop at the first
    // missing view and the remaining ones never run.
    missingId: {
      id = R.id.cta_label_container;
      // findChildViewById searches the views below rootView, not rootView itself.
      ConstraintLayout ctaLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (ctaLabelContainer == null) {
        break missingId;
      }

      id = R.id.iv_cta_label_arrow;
      ImageView ivCtaLabelArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCtaLabelArrow == null) {
        break missingId;
      }

      id = R.id.iv_product_image;
      ShapeableImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.iv_product_placeholder_background;
      View ivProductPlaceholderBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPlaceholderBackground == null) {
        break missingId;
      }

      id = R.id.iv_product_placeholder_container;
      FrameLayout ivProductPlaceholderContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPlaceholderContainer == null) {
        break missingId;
      }

      id = R.id.tv_cta_label;
      TextView tvCtaLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCtaLabel == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_placeholder_text;
      TextView tvPlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // If every view above is found but this one is absent, the break leaves id equal to
      // R.id.tv_product_title, and the exception below names it.
      id = R.id.tv_product_title;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other class fails
      // here with ClassCastException.
      return new FwShoppingProductCardItemBinding((ConstraintLayout) rootView, ctaLabelContainer,
          ivCtaLabelArrow, ivProductImage, ivProductPlaceholderBackground,
          ivProductPlaceholderContainer, tvCtaLabel, tvOriginalPrice, tvPlaceholderText, tvPrice,
          tvProductTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required view fails at bind time instead of leaving a null field
    // behind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
