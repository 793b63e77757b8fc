/*
 * Binds the option-menu sheet layout: a ConstraintLayout root with a back button, an inner
 * container, two guidelines, an image frame, two logo views, a powered-by image, a caption text
 * and a nested option-menu selection sheet. inflate creates the view tree and passes it to bind.
 * bind resolves each child in a fixed order and wraps the nested sheet's view in its own binding.
 * Any absent child stops binding with an exception naming that child, so every field of a returned
 * binding is non-null.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.R;
import com.zendevia.uikit.widget.LiveBadgeLogoView;

public final class FwPlayerPagerFragmentOptionMenuSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final Guideline guideline90;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LiveBadgeLogoView imgLogoWithBadge;

  @NonNull
  public final ImageView ivPoweredBy;

  /**
   * Wraps the included sheet's view; its RecyclerView is reached through this nested binding
   * rather than through a field of this class.
   */
  @NonNull
  public final FwPlayerPagerOptionMenuSelectionSheetBinding moreOptionsContainer;

  @NonNull
  public final TextView tvCaption;

  private FwPlayerPagerFragmentOptionMenuSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull ConstraintLayout container,
      @NonNull Guideline guideline15, @NonNull Guideline guideline90,
      @NonNull FrameLayout imageContainer, @NonNull ImageView imgLogo,
      @NonNull LiveBadgeLogoView imgLogoWithBadge, @NonNull ImageView ivPoweredBy,
      @NonNull FwPlayerPagerOptionMenuSelectionSheetBinding moreOptionsContainer,
      @NonNull TextView tvCaption) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.container = container;
    this.guideline15 = guideline15;
    this.guideline90 = guideline90;
    this.imageContainer = imageContainer;
    this.imgLogo = imgLogo;
    this.imgLogoWithBadge = imgLogoWithBadge;
    this.ivPoweredBy = ivPoweredBy;
    this.moreOptionsContainer = moreOptionsContainer;
    this.tvCaption = tvCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerFragmentOptionMenuSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerFragmentOptionMenuSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from parent but is returned unattached; the explicit
    // addView attaches it only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fw_player_pager__fragment_option_menu_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerFragmentOptionMenuSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view just searched, so
    // the exception below names the first missing child in lookup order. For example, if both
    // guidelines are absent, only guideline_15 is reported.
    missingId: {
      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline_15;
      Guideline guideline15 = ViewBindings.findChildViewById(rootView, id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.guideline_90;
      Guideline guideline90 = ViewBindings.findChildViewById(rootView, id);
      if (guideline90 == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgLogoWithBadge;
      LiveBadgeLogoView imgLogoWithBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoWithBadge == null) {
        break missingId;
      }

      id = R.id.iv_powered_by;
      ImageView ivPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (ivPoweredBy == null) {
        break missingId;
      }

      id = R.id.more_options_container;
      View moreOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsContainer == null) {
        break missingId;
      }
      // The nested sheet is bound before tv_caption is checked. A sheet lacking menu_recycler_view
      // therefore throws from the nested bind even when the caption is also missing.
      FwPlayerPagerOptionMenuSelectionSheetBinding binding_moreOptionsContainer = FwPlayerPagerOptionMenuSelectionSheetBinding.bind(moreOptionsContainer);

      id = R.id.tv_caption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails with a
      // ClassCastException only after all lookups have succeeded.
      return new FwPlayerPagerFragmentOptionMenuSheetBinding((ConstraintLayout) rootView, btnBack,
          container, guideline15, guideline90, imageContainer, imgLogo, imgLogoWithBadge,
          ivPoweredBy, binding_moreOptionsContainer, tvCaption);
    }
    // This line is reached only through a break; getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
