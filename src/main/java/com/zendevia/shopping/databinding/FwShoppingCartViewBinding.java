/*
 * Binds the shopping cart view, a badge view and a cart image, by inflating its layout directly
 * into a caller-supplied parent. The parent then serves as the binding's root. bind requires both
 * children to be found under it and throws with the resource name of the first one missing.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

public final class FwShoppingCartViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View badge;

  @NonNull
  public final ImageView ivShoppingCart;

  private FwShoppingCartViewBinding(@NonNull View rootView, @NonNull View badge,
      @NonNull ImageView ivShoppingCart) {
    this.rootView = rootView;
    this.badge = badge;
    this.ivShoppingCart = ivShoppingCart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingCartViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull alone does not stop a null argument at runtime, so this explicit check gives a
    // named exception first.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so the ids searched by bind
    // must now be descendants of parent.
    inflater.inflate(R.layout.fw_shopping__cart_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FwShoppingCartViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // Lookups run in declared order, so if both views are absent the exception reports badge,
      // the first one checked.
      id = R.id.iv_shopping_cart;
      ImageView ivShoppingCart = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingCart == null) {
        break missingId;
      }

      return new FwShoppingCartViewBinding(rootView, badge, ivShoppingCart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
