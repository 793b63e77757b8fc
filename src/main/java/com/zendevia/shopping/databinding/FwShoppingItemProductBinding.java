/*
 * Holds typed references to the views of the fw_shopping__item_product layout: a product icon, a
 * ProductKeyMomentView, title and subtitle text, and a sold-out overlay with its label. Both
 * inflate overloads build the layout and pass its root to bind. bind looks up each required child
 * by id and calls the private constructor once all of them are found. bind can also be used on its
 * own with a root that is already inflated.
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
import com.zendevia.shopping.view.ProductKeyMomentView;
import com.google.android.material.imageview.ShapeableImageView;

public final class FwShoppingItemProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivProductIcon;

  @NonNull
  public final ProductKeyMomentView keyMoment;

  @NonNull
  public final View soldOutOverlay;

  @NonNull
  public final TextView tvSoldOut;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FwShoppingItemProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivProductIcon, @NonNull ProductKeyMomentView keyMoment,
      @NonNull View soldOutOverlay, @NonNull TextView tvSoldOut, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivProductIcon = ivProductIcon;
    this.keyMoment = keyMoment;
    this.soldOutOverlay = soldOutOverlay;
    this.tvSoldOut = tvSoldOut;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with true it returns the parent instead of
    // the inflated layout, and bind would then search and cast the wrong view. The parent is still
    // passed so the root gets matching layout params.
    View root = inflater.inflate(R.layout.fw_shopping__item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingItemProductBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block past the constructor, leaving id set to that
    // child's id, so the error names the first missing view in field order. For example, if the
    // icon is found but keyMoment is not, id is R.id.keyMoment when the throw runs.
    missingId: {
      id = R.id.ivProductIcon;
      ShapeableImageView ivProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProductIcon == null) {
        break missingId;
      }

      id = R.id.keyMoment;
      ProductKeyMomentView keyMoment = ViewBindings.findChildViewById(rootView, id);
      if (keyMoment == null) {
        break missingId;
      }

      id = R.id.soldOutOverlay;
      View soldOutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (soldOutOverlay == null) {
        break missingId;
      }

      id = R.id.tvSoldOut;
      TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException unless the
      // root is a ConstraintLayout.
      return new FwShoppingItemProductBinding((ConstraintLayout) rootView, ivProductIcon,
          keyMoment, soldOutOverlay, tvSoldOut, tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
