/*
 * Wraps the custom item container layout, whose FrameLayout root has no child views referenced by
 * id. Both inflate overloads end in bind, which only null-checks and casts the root, so no child
 * lookup can fail here.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.shopping.R;

public final class FwShoppingCustomItemContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FwShoppingCustomItemContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingCustomItemContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingCustomItemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__custom_item_container, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingCustomItemContainerBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check is what keeps a null root out of the
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout; any other view type throws ClassCastException here.
    return new FwShoppingCustomItemContainerBinding((FrameLayout) rootView);
  }
}
