/*
 * Holds typed references to a FrameLayout root that contains a nested customCardContainer
 * FrameLayout and an overlay View. Instances come only from bind, which the inflate overloads call
 * after creating the layout. bind requires both children and stops at the first one that is
 * missing.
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

/**
 * A view binding class for the layout `fw_shopping__product_card_container.xml` in res/layout.
 */
public final class FwShoppingProductCardContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as FrameLayout, so callers can add or remove child views in the container without
   * casting.
   */
  @NonNull
  public final FrameLayout customCardContainer;

  @NonNull
  public final View overlay;

  private FwShoppingProductCardContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout customCardContainer, @NonNull View overlay) {
    this.rootView = rootView;
    this.customCardContainer = customCardContainer;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingProductCardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingProductCardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching through the inflater would return
    // the parent instead of the root that bind needs.
    View root = inflater.inflate(R.layout.fw_shopping__product_card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingProductCardContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.custom_card_container;
      FrameLayout customCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (customCardContainer == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // Only reached when both lookups found a view; the root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new FwShoppingProductCardContainerBinding((FrameLayout) rootView, customCardContainer,
          overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
