/*
 * Binds the product colour item layout, whose root is a FrameLayout, to two typed fields: a plain
 * View and a ShapeableImageView. inflate inflates the layout unattached, adds it to the parent
 * only on request, and passes the root to bind. bind looks up both children in turn and throws a
 * NullPointerException naming the first id that has no view.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FwShoppingProductColorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View frameColorUnavailable;

  @NonNull
  public final ShapeableImageView ivProductColor;

  private FwShoppingProductColorItemBinding(@NonNull FrameLayout rootView,
      @NonNull View frameColorUnavailable, @NonNull ShapeableImageView ivProductColor) {
    this.rootView = rootView;
    this.frameColorUnavailable = frameColorUnavailable;
    this.ivProductColor = ivProductColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingProductColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingProductColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__product_color_item, parent, false);
    // attachToParent true requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingProductColorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This view is checked first, so if both views are absent the exception names
      // frameColorUnavailable and ivProductColor is never looked up.
      id = R.id.frameColorUnavailable;
      View frameColorUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (frameColorUnavailable == null) {
        break missingId;
      }

      id = R.id.ivProductColor;
      ShapeableImageView ivProductColor = ViewBindings.findChildViewById(rootView, id);
      if (ivProductColor == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose root has any other class fails here with
      // ClassCastException.
      return new FwShoppingProductColorItemBinding((FrameLayout) rootView, frameColorUnavailable,
          ivProductColor);
    }
    // Reached only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
