/*
 * Binds the activity-player layout into typed fields: a root FrameLayout, an inner container
 * FrameLayout and a progress loader. Callers either inflate the layout through inflate, which
 * hands the new root to bind, or pass an existing root to bind directly. bind looks up each
 * required child and throws if one is absent, so a returned binding always has every field set.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.R;
import com.zendevia.uikit.widget.FwProgressBar;

public final class FwPlayerPagerActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FwProgressBar loader;

  @NonNull
  public final FrameLayout mainContainer;

  private FwPlayerPagerActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull FwProgressBar loader,
      @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.container = container;
    this.loader = loader;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params while returning the root
    // itself, so bind gets the root and not the parent. The later addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_player_pager__activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loader;
      FwProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root itself is the main container, so this field and getRoot return the same view.
      FrameLayout mainContainer = (FrameLayout) rootView;

      return new FwPlayerPagerActivityPlayerBinding((FrameLayout) rootView, container, loader,
          mainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
