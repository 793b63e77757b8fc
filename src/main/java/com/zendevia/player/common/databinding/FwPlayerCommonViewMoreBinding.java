/*
 * Binds the "more" layout: a ConstraintLayout root with an image, a live-badge logo view and four
 * padding guidelines, one for each side. bind looks them up in a fixed order: bottom and end
 * guidelines, the image, the badge, then the start and top guidelines. It throws naming the first
 * id absent. Both inflate overloads call bind after inflating, so every path yields a holder only
 * when all six children exist.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.R;
import com.zendevia.uikit.widget.LiveBadgeLogoView;

public final class FwPlayerCommonViewMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each guideline is a required child, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline bottomPaddingGuideline;

  @NonNull
  public final Guideline endPaddingGuideline;

  @NonNull
  public final ImageView imgMore;

  /**
   * A view with this id of a class other than LiveBadgeLogoView makes the cast throw
   * ClassCastException.
   */
  @NonNull
  public final LiveBadgeLogoView liveLogoBadge;

  @NonNull
  public final Guideline startPaddingGuideline;

  @NonNull
  public final Guideline topPaddingGuideline;

  @NonNull
  public static FwPlayerCommonViewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the view depends on attachToParent below.
    View root = inflater.inflate(R.layout.fw_player_common__view_more, parent, false);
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

  private FwPlayerCommonViewMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomPaddingGuideline, @NonNull Guideline endPaddingGuideline,
      @NonNull ImageView imgMore, @NonNull LiveBadgeLogoView liveLogoBadge,
      @NonNull Guideline startPaddingGuideline, @NonNull Guideline topPaddingGuideline) {
    this.rootView = rootView;
    this.bottomPaddingGuideline = bottomPaddingGuideline;
    this.endPaddingGuideline = endPaddingGuideline;
    this.imgMore = imgMore;
    this.liveLogoBadge = liveLogoBadge;
    this.startPaddingGuideline = startPaddingGuideline;
    this.topPaddingGuideline = topPaddingGuideline;
  }

  @NonNull
  public static FwPlayerCommonViewMoreBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. If both the bottom
      // and top guidelines are gone, only the bottom one is named.
      id = R.id.bottom_padding_guideline;
      Guideline bottomPaddingGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.end_padding_guideline;
      Guideline endPaddingGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.live_logo_badge;
      LiveBadgeLogoView liveLogoBadge = (LiveBadgeLogoView) ViewBindings.findChildViewById(rootView, id);
      if (liveLogoBadge == null) {
        break missingId;
      }

      id = R.id.start_padding_guideline;
      Guideline startPaddingGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.top_padding_guideline;
      Guideline topPaddingGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topPaddingGuideline == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so every field passed here is
      // non-null.
      return new FwPlayerCommonViewMoreBinding((ConstraintLayout) rootView, bottomPaddingGuideline,
          endPaddingGuideline, imgMore, liveLogoBadge, startPaddingGuideline,
          topPaddingGuideline);
    }
    // The resource name is resolved only on failure, so a successful bind never looks it up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
