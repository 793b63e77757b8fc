/*
 * Binds the enter-livestream layout, a FrameLayout root holding a single TextView. inflate
 * produces the layout's top view, and bind looks up that one child.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerEnterLivestreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tapToEnter;

  @NonNull
  public static FwLivestreamPlayerEnterLivestreamBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerEnterLivestreamBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_livestream_player__enter_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private FwLivestreamPlayerEnterLivestreamBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tapToEnter) {
    this.rootView = rootView;
    this.tapToEnter = tapToEnter;
  }

  @NonNull
  public static FwLivestreamPlayerEnterLivestreamBinding bind(@NonNull View rootView) {
    // With only one required child there is no labeled block. A failed lookup throws at once, and
    // the message carries the resource name of tapToEnter from getResourceName.
    int id = R.id.tapToEnter;
    TextView tapToEnter = ViewBindings.findChildViewById(rootView, id);
    if (tapToEnter == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast succeeds only when the bound view is a FrameLayout. Passing some other view type
    // whose child carries this id gives ClassCastException instead of a binding.
    return new FwLivestreamPlayerEnterLivestreamBinding((FrameLayout) rootView, tapToEnter);
  }
}
