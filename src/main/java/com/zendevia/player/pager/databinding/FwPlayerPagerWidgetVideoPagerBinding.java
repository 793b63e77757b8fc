/*
 * Inflates or wraps a video pager layout and exposes its pager and progress bar as typed fields.
 * Both inflate paths end in bind, which looks up each required child by id and either builds the
 * binding or throws, naming the first id it could not find.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zendevia.player.pager.R;
import com.zendevia.uikit.widget.FwProgressBar;

public final class FwPlayerPagerWidgetVideoPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final FwProgressBar progress;

  @NonNull
  public static FwPlayerPagerWidgetVideoPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerWidgetVideoPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout parameters; attaching is done separately below,
    // so attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_player_pager__widget_video_pager, parent, false);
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

  private FwPlayerPagerWidgetVideoPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 pager, @NonNull FwProgressBar progress) {
    this.rootView = rootView;
    this.pager = pager;
    this.progress = progress;
  }

  @NonNull
  public static FwPlayerPagerWidgetVideoPagerBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // Each break skips the return and leaves id set to the lookup that failed, so a missing pager
    // is reported even if progress is also missing.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress;
      FwProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout.
      return new FwPlayerPagerWidgetVideoPagerBinding((ConstraintLayout) rootView, pager, progress);
    }
    // Converts the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
