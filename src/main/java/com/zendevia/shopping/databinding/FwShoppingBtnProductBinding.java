/*
 * Binds the product button layout, an icon and a counter text, onto a parent view group the caller
 * supplies. Here inflate adds the layout's views straight into parent and then binds against
 * parent itself. So getRoot returns the caller's container rather than a newly inflated view, and
 * both child lookups search inside that container.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FwShoppingBtnProductBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableImageView ivProductIcon;

  @NonNull
  public final TextView tvCounter;

  private FwShoppingBtnProductBinding(@NonNull View rootView,
      @NonNull ShapeableImageView ivProductIcon, @NonNull TextView tvCounter) {
    this.rootView = rootView;
    this.ivProductIcon = ivProductIcon;
    this.tvCounter = tvCounter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingBtnProductBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so this check fails fast with a named exception
    // before inflation touches parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, this inflate overload attaches the inflated views
    // to parent, which is why bind then searches parent for them.
    inflater.inflate(R.layout.fw_shopping__btn_product, parent);
    return bind(parent);
  }

  @NonNull
  public static FwShoppingBtnProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivProductIcon;
      ShapeableImageView ivProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProductIcon == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      // No cast is made because the root stays a plain View: whatever container the caller passed
      // in.
      return new FwShoppingBtnProductBinding(rootView, ivProductIcon, tvCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
