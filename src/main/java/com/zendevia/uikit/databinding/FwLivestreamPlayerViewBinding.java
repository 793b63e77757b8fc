/*
 * Binds the debug text, progress bar and scene container of the fw__livestream_player_view layout
 * to typed fields. inflate adds the layout's views into a required parent and then binds against
 * that parent, so the parent itself becomes the root. bind throws an exception naming the first
 * child ID it cannot find.
 */
package com.zendevia.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.uikit.R;
import com.zendevia.uikit.widget.FwProgressBar;

public final class FwLivestreamPlayerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView debugText;

  @NonNull
  public final FwProgressBar progress;

  @NonNull
  public final FrameLayout scene;

  private FwLivestreamPlayerViewBinding(@NonNull View rootView, @NonNull TextView debugText,
      @NonNull FwProgressBar progress, @NonNull FrameLayout scene) {
    this.rootView = rootView;
    this.debugText = debugText;
    this.progress = progress;
    this.scene = scene;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewBinding bind(@NonNull View rootView) {
    // Holds the most recently looked-up ID, so the code after the block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.debug_text;
      TextView debugText = ViewBindings.findChildViewById(rootView, id);
      if (debugText == null) {
        break missingId;
      }

      id = R.id.progress;
      FwProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scene;
      FrameLayout scene = ViewBindings.findChildViewById(rootView, id);
      if (scene == null) {
        break missingId;
      }

      return new FwLivestreamPlayerViewBinding(rootView, debugText, progress, scene);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FwLivestreamPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because the NonNull annotation does not stop a null argument at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent and ignores the returned view; binding parent means
    // getRoot returns the caller's ViewGroup.
    inflater.inflate(R.layout.fw__livestream_player_view, parent);
    return bind(parent);
  }
}
