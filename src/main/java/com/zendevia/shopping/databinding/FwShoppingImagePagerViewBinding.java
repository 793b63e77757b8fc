/*
 * Binds the image pager view: a ViewPager2 and a page indicator text inside a ConstraintLayout
 * root. Inflation goes through bind, which looks up the pager first and the indicator second. bind
 * returns a binding only when both exist and otherwise throws, naming the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.zendevia.shopping.R;

public final class FwShoppingImagePagerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 rvImagePager;

  @NonNull
  public final TextView tvPageIndicator;

  private FwShoppingImagePagerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 rvImagePager, @NonNull TextView tvPageIndicator) {
    this.rootView = rootView;
    this.rvImagePager = rvImagePager;
    this.tvPageIndicator = tvPageIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingImagePagerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingImagePagerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_shopping__image_pager_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingImagePagerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The pager is checked first, so a layout missing both views reports rv_image_pager.
      id = R.id.rv_image_pager;
      ViewPager2 rvImagePager = ViewBindings.findChildViewById(rootView, id);
      if (rvImagePager == null) {
        break missingId;
      }

      id = R.id.tvPageIndicator;
      TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast still requires a ConstraintLayout root.
      return new FwShoppingImagePagerViewBinding((ConstraintLayout) rootView, rvImagePager,
          tvPageIndicator);
    }
    // getResourceName gives the full package:type/entry name of whichever id was last assigned
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
