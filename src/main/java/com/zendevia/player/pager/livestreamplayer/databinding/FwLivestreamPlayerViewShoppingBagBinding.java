/*
 * Wraps the shopping bag layout, whose root is a single ImageView, in a binding: inflate loads the
 * layout with an optional parent and passes the root to bind, which exposes that same view both as
 * the root and as imgShoppingBag. No child lookup happens, so binding fails only on a null root or
 * a root that is not an ImageView.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewShoppingBagBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imgShoppingBag;

  private FwLivestreamPlayerViewShoppingBagBinding(@NonNull ImageView rootView,
      @NonNull ImageView imgShoppingBag) {
    this.rootView = rootView;
    this.imgShoppingBag = imgShoppingBag;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewShoppingBagBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * During inflation the parent, when given, only supplies layout parameters; the view is added to
   * it afterwards, so attachment stays under the flag's control.
   */
  @NonNull
  public static FwLivestreamPlayerViewShoppingBagBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_livestream_player__view_shopping_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewShoppingBagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView imgShoppingBag = (ImageView) rootView;

    return new FwLivestreamPlayerViewShoppingBagBinding((ImageView) rootView, imgShoppingBag);
  }
}
