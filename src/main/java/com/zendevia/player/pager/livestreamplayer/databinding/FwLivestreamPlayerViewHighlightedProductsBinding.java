/*
 * Wraps a layout whose root is a single RecyclerView, exposed both through getRoot and as
 * highlightProductsView. bind does no child search: it only rejects a null root and casts it, so
 * it never reports a missing id.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewHighlightedProductsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView highlightProductsView;

  private FwLivestreamPlayerViewHighlightedProductsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView highlightProductsView) {
    this.rootView = rootView;
    this.highlightProductsView = highlightProductsView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewHighlightedProductsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerViewHighlightedProductsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point. The branch below attaches the view,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fw_livestream_player__view_highlighted_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewHighlightedProductsBinding bind(@NonNull View rootView) {
    // This check stops a null root from passing the casts, which accept null, and producing a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView highlightProductsView = (RecyclerView) rootView;
    return new FwLivestreamPlayerViewHighlightedProductsBinding((RecyclerView) rootView,
        highlightProductsView);
  }
}
