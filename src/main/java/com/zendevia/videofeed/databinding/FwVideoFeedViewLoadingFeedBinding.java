/*
 * Binds the loading-feed layout, a ConstraintLayout root holding one progress bar; inflate builds
 * it, and bind finds the progress bar by ID, throwing a NullPointerException that names the ID
 * when it is absent.
 */
package com.zendevia.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.uikit.widget.FwProgressBar;
import com.zendevia.videofeed.R;

public final class FwVideoFeedViewLoadingFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FwProgressBar progressBar;

  @NonNull
  public static FwVideoFeedViewLoadingFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwVideoFeedViewLoadingFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the inflated root; attachToParent true calls
    // addView on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fw_video_feed__view_loading_feed, parent, false);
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

  private FwVideoFeedViewLoadingFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FwProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FwVideoFeedViewLoadingFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      FwProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FwVideoFeedViewLoadingFeedBinding((ConstraintLayout) rootView, progressBar);
    }
    // Only the progress bar ID can be held in id here, since it is the single lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
