/*
 * Binds the options screen layout: a ConstraintLayout holding one OverscrollRecyclerView.
 * Inflation and lookup follow a single path. inflate creates the root detached and optionally adds
 * it to parent. bind then finds rvOptions, or throws with its resource name if it is absent.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;
import com.zendevia.shopping.view.OverscrollRecyclerView;

public final class FwShoppingFragmentOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OverscrollRecyclerView rvOptions;

  private FwShoppingFragmentOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull OverscrollRecyclerView rvOptions) {
    this.rootView = rootView;
    this.rvOptions = rvOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingFragmentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingFragmentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The add happens below, and only when
    // attachToParent is set, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fw_shopping__fragment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingFragmentOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, the only way to reach the throw is a missing rvOptions.
    missingId: {
      id = R.id.rvOptions;
      OverscrollRecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      // The cast also requires the root to be a ConstraintLayout, or ClassCastException is thrown.
      return new FwShoppingFragmentOptionsBinding((ConstraintLayout) rootView, rvOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
