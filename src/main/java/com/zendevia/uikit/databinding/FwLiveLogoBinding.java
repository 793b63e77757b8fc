/*
 * Binds the views of the fw__live_logo layout to typed fields, so callers reach a logo image, a
 * live label, a border view and eight guidelines without repeated lookups. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each required child by ID and builds
 * the binding only if every one is found. The root must be a ConstraintLayout, because bind casts
 * it to that type. All fields are final, so a binding never changes after construction.
 */
package com.zendevia.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.uikit.R;

public final class FwLiveLogoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed as ConstraintLayout because bind casts
   * the root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomLabelGuideline;

  @NonNull
  public final Guideline bottomPaddingGuideline;

  @NonNull
  public final Guideline endLabelGuideline;

  @NonNull
  public final Guideline endPaddingGuideline;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final Guideline startLabelGuideline;

  @NonNull
  public final Guideline startPaddingGuideline;

  @NonNull
  public final Guideline topLabelGuideline;

  @NonNull
  public final Guideline topPaddingGuideline;

  @NonNull
  public final AppCompatTextView tvLiveLabel;

  @NonNull
  public final View viewBorder;

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot to a view
   * hierarchy itself.
   */
  @NonNull
  public static FwLiveLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLiveLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root and
    // not the parent; when attachToParent is true it is then added by hand, which requires a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fw__live_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FwLiveLogoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomLabelGuideline, @NonNull Guideline bottomPaddingGuideline,
      @NonNull Guideline endLabelGuideline, @NonNull Guideline endPaddingGuideline,
      @NonNull ImageView logoImageView, @NonNull Guideline startLabelGuideline,
      @NonNull Guideline startPaddingGuideline, @NonNull Guideline topLabelGuideline,
      @NonNull Guideline topPaddingGuideline, @NonNull AppCompatTextView tvLiveLabel,
      @NonNull View viewBorder) {
    this.rootView = rootView;
    this.bottomLabelGuideline = bottomLabelGuideline;
    this.bottomPaddingGuideline = bottomPaddingGuideline;
    this.endLabelGuideline = endLabelGuideline;
    this.endPaddingGuideline = endPaddingGuideline;
    this.logoImageView = logoImageView;
    this.startLabelGuideline = startLabelGuideline;
    this.startPaddingGuideline = startPaddingGuideline;
    this.topLabelGuideline = topLabelGuideline;
    this.topPaddingGuideline = topPaddingGuideline;
    this.tvLiveLabel = tvLiveLabel;
    this.viewBorder = viewBorder;
  }

  /**
   * Looks up each child by ID in a fixed order inside a labeled block. The first lookup that
   * returns null breaks out of the block while id still holds that view's resource ID, which is
   * then used to build the exception message. For example, if tv_live_label is absent, the nine
   * earlier lookups succeed, id equals R.id.tv_live_label, and the thrown NullPointerException
   * names that resource.
   */
  @NonNull
  public static FwLiveLogoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last assigned value is still available after
    // a break and identifies the missing view.
    int id;
    missingId: {
      id = R.id.bottom_label_guideline;
      Guideline bottomLabelGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabelGuideline == null) {
        break missingId;
      }

      id = R.id.bottom_padding_guideline;
      Guideline bottomPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.end_label_guideline;
      Guideline endLabelGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endLabelGuideline == null) {
        break missingId;
      }

      id = R.id.end_padding_guideline;
      Guideline endPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.start_label_guideline;
      Guideline startLabelGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startLabelGuideline == null) {
        break missingId;
      }

      id = R.id.start_padding_guideline;
      Guideline startPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.top_label_guideline;
      Guideline topLabelGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topLabelGuideline == null) {
        break missingId;
      }

      id = R.id.top_padding_guideline;
      Guideline topPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.tv_live_label;
      AppCompatTextView tvLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveLabel == null) {
        break missingId;
      }

      id = R.id.viewBorder;
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      // Runs only after all eleven children are found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FwLiveLogoBinding((ConstraintLayout) rootView, bottomLabelGuideline,
          bottomPaddingGuideline, endLabelGuideline, endPaddingGuideline, logoImageView,
          startLabelGuideline, startPaddingGuideline, topLabelGuideline, topPaddingGuideline,
          tvLiveLabel, viewBorder);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry form so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
