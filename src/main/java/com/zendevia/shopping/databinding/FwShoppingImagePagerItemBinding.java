/*
 * Binds one page of the image pager: a FrameLayout root holding the ivImage image view. Each
 * inflation makes a new binding that holds only the views of its own root. bind throws with the
 * resource name of the ivImage id when that view is absent.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

public final class FwShoppingImagePagerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImage;

  private FwShoppingImagePagerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingImagePagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached page root; the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingImagePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. If attachToParent is true, parent must be non-null,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.fw_shopping__image_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingImagePagerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FwShoppingImagePagerItemBinding((FrameLayout) rootView, ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
