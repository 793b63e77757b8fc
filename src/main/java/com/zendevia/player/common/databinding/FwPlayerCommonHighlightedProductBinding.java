/*
 * Wraps a layout whose only view is a ShapeableImageView in a typed holder. Both inflate overloads
 * inflate the layout, attach it to a parent only when asked, and then call bind. bind casts the
 * root, so rootView and ivProductIcon end up holding the same object.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FwPlayerCommonHighlightedProductBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView ivProductIcon;

  @NonNull
  public static FwPlayerCommonHighlightedProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is built without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonHighlightedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params without adding the view.
    // Adding happens only when attachToParent is true, so the returned root is always the inflated
    // view, never the parent.
    View root = inflater.inflate(R.layout.fw_player_common__highlighted_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  private FwPlayerCommonHighlightedProductBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView ivProductIcon) {
    this.rootView = rootView;
    this.ivProductIcon = ivProductIcon;
  }

  @NonNull
  public static FwPlayerCommonHighlightedProductBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the casts and the constructor would store null fields,
    // so the failure is raised here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens because the icon is the root. A root of another class throws
    // ClassCastException.
    ShapeableImageView productIcon = (ShapeableImageView) rootView;

    return new FwPlayerCommonHighlightedProductBinding((ShapeableImageView) rootView, productIcon);
  }
}
