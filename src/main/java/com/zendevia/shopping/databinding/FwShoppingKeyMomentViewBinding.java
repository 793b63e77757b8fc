/*
 * Holds typed references to two AppCompatTextViews, keyMomentDark and keyMomentLight, inside the
 * FrameLayout root of the key moment layout. bind is the single place that resolves them and calls
 * the private constructor. The inflate overloads only create the root and forward it.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

/**
 * A view binding class for the layout `fw_shopping__key_moment_view.xml` in res/layout.
 */
public final class FwShoppingKeyMomentViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView keyMomentDark;

  @NonNull
  public final AppCompatTextView keyMomentLight;

  private FwShoppingKeyMomentViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView keyMomentDark, @NonNull AppCompatTextView keyMomentLight) {
    this.rootView = rootView;
    this.keyMomentDark = keyMomentDark;
    this.keyMomentLight = keyMomentLight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingKeyMomentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingKeyMomentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, since that would return the parent; the optional attach below
    // keeps root as this layout's top view.
    View root = inflater.inflate(R.layout.fw_shopping__key_moment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingKeyMomentViewBinding bind(@NonNull View rootView) {
    int id;
    // keyMomentDark is resolved first, so when neither text view exists the error names
    // keyMomentDark.
    missingId: {
      id = R.id.keyMomentDark;
      AppCompatTextView keyMomentDark = ViewBindings.findChildViewById(rootView, id);
      if (keyMomentDark == null) {
        break missingId;
      }

      id = R.id.keyMomentLight;
      AppCompatTextView keyMomentLight = ViewBindings.findChildViewById(rootView, id);
      if (keyMomentLight == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, unlike the ConstraintLayout roots bound by
      // the item layouts, and throws ClassCastException otherwise.
      return new FwShoppingKeyMomentViewBinding((FrameLayout) rootView, keyMomentDark,
          keyMomentLight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
