/*
 * Binds the shopping bottom sheet layout, rooted in a CoordinatorLayout, to nine typed child
 * fields, among them a ViewPager2 and two project-specific view classes. inflate inflates the
 * layout unattached, adds it to the parent only on request, and passes the root to bind. bind
 * resolves each child by id in declaration order and stops at the first one that is absent. It
 * then either returns a fully populated instance or throws a NullPointerException naming that id.
 * Every field is final and set once, so a binding always reflects the tree it was built from.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zendevia.shopping.R;
import com.zendevia.shopping.view.ShoppingCartView;
import com.zendevia.shopping.view.ShoppingCtaButton;

public final class FwShoppingShoppingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetLayout;

  @NonNull
  public final ViewPager2 bottomSheetPager;

  /**
   * The view at btn_cta must be a ShoppingCtaButton or a subclass; otherwise assigning the generic
   * result of findChildViewById in bind throws ClassCastException.
   */
  @NonNull
  public final ShoppingCtaButton btnCta;

  @NonNull
  public final FrameLayout flFooter;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final ImageView ivDragHandle;

  @NonNull
  public final ImageView ivNavigateBack;

  /**
   * Likewise the view at iv_shopping_cart must be a ShoppingCartView, despite the iv_ prefix that
   * the ImageView fields share.
   */
  @NonNull
  public final ShoppingCartView ivShoppingCart;

  @NonNull
  public final TextView tvTitle;

  private FwShoppingShoppingBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheetLayout, @NonNull ViewPager2 bottomSheetPager,
      @NonNull ShoppingCtaButton btnCta, @NonNull FrameLayout flFooter,
      @NonNull View footerDivider, @NonNull ImageView ivDragHandle, @NonNull ImageView ivNavigateBack,
      @NonNull ShoppingCartView ivShoppingCart, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.bottomSheetPager = bottomSheetPager;
    this.btnCta = btnCta;
    this.flFooter = flFooter;
    this.footerDivider = footerDivider;
    this.ivDragHandle = ivDragHandle;
    this.ivNavigateBack = ivNavigateBack;
    this.ivShoppingCart = ivShoppingCart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingShoppingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingShoppingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.fw_shopping__shopping_bottom_sheet, parent, false);
    // attachToParent true with a null parent fails at addView, so callers asking to attach must
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingShoppingBottomSheetBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      // Lookups search the views below rootView, not rootView itself.
      id = R.id.bottom_sheet_layout;
      ConstraintLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_pager;
      ViewPager2 bottomSheetPager = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPager == null) {
        break missingId;
      }

      id = R.id.btn_cta;
      ShoppingCtaButton btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.fl_footer;
      FrameLayout flFooter = ViewBindings.findChildViewById(rootView, id);
      if (flFooter == null) {
        break missingId;
      }

      id = R.id.footer_divider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.iv_drag_handle;
      ImageView ivDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (ivDragHandle == null) {
        break missingId;
      }

      id = R.id.iv_navigate_back;
      ImageView ivNavigateBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigateBack == null) {
        break missingId;
      }

      // If only iv_shopping_cart is missing, the seven lookups before it succeed, the break leaves
      // id as R.id.iv_shopping_cart, the exception reports that name, and tv_title is never looked
      // up.
      id = R.id.iv_shopping_cart;
      ShoppingCartView ivShoppingCart = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingCart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root class throws
      // ClassCastException here.
      return new FwShoppingShoppingBottomSheetBinding((CoordinatorLayout) rootView,
          bottomSheetLayout, bottomSheetPager, btnCta, flFooter, footerDivider, ivDragHandle,
          ivNavigateBack, ivShoppingCart, tvTitle);
    }
    // getResourceName converts the failing id to its package:type/entry name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
