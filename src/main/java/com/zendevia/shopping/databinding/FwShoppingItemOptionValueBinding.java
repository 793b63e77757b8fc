/*
 * Binds a single option value row: a title text and an unavailable label inside a ConstraintLayout
 * root. The inflate overloads feed bind, which checks title and then tv_unavailable and throws
 * with the name of the first one absent. A returned binding therefore always has both views set.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

public final class FwShoppingItemOptionValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvUnavailable;

  private FwShoppingItemOptionValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title, @NonNull TextView tvUnavailable) {
    this.rootView = rootView;
    this.title = title;
    this.tvUnavailable = tvUnavailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemOptionValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row whose layout params come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemOptionValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the row is added only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fw_shopping__item_option_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemOptionValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only if title was found; a failure here leaves id as R.id.tv_unavailable for the
      // message below.
      id = R.id.tv_unavailable;
      TextView tvUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvUnavailable == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new FwShoppingItemOptionValueBinding((ConstraintLayout) rootView, title,
          tvUnavailable);
    }
    // Resolves the id recorded by the failed lookup into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
