/*
 * Wraps a layout whose root is a single TextView, so the root and the title field are the same
 * view; inflate creates that view and hands it to bind, which only null-checks and casts it.
 */
package com.zendevia.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.videofeed.R;

public final class FwVideoFeedLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public static FwVideoFeedLayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwVideoFeedLayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated TextView rather than the parent, while
    // a non-null parent still supplies layout params; attachToParent true then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.fw_video_feed__layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private FwVideoFeedLayoutTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public static FwVideoFeedLayoutTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView; this one object backs both title
    // and getRoot.
    TextView title = (TextView) rootView;

    return new FwVideoFeedLayoutTitleBinding((TextView) rootView, title);
  }
}
