/*
 * Binds the video-feed view layout: a ConstraintLayout root with an error text view, a progress
 * bar and a FireworkRecyclerView. inflate builds the view tree and passes its root to bind. bind
 * looks up the three children by ID in order and returns a binding only when all of them are
 * found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.zendevia.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.uikit.widget.FwProgressBar;
import com.zendevia.videofeed.FireworkRecyclerView;
import com.zendevia.videofeed.R;

public final class FwVideoFeedViewVideoFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final FwProgressBar progressBar;

  @NonNull
  public final FireworkRecyclerView recyclerView;

  @NonNull
  public static FwVideoFeedViewVideoFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwVideoFeedViewVideoFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout's own root, which bind needs;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fw_video_feed__view_video_feed, parent, false);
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

  private FwVideoFeedViewVideoFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorView, @NonNull ConstraintLayout parentLayout,
      @NonNull FwProgressBar progressBar, @NonNull FireworkRecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FwVideoFeedViewVideoFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing child breaks out with id still set to the ID that failed, which the code after
      // the block reports; if error_view is found but progress_bar is not, the message names
      // progress_bar.
      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so parentLayout and getRoot return the same object.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      FwProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      FireworkRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FwVideoFeedViewVideoFeedBinding((ConstraintLayout) rootView, errorView,
          parentLayout, progressBar, recyclerView);
    }
    // Runs only after a break; the resource name makes the failing numeric ID readable in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
