/*
 * Binds the seekbar layout to typed view references: inflate loads the layout and hands its root
 * to bind, which looks up each required child by id and builds a holder with final fields. The
 * root is a ConstraintLayout that also serves as the container field, while the seekbar and three
 * text views are found beneath it. If any child is missing, binding ends with a
 * NullPointerException naming that id.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewSeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSeekBar seekbar;

  /**
   * Same object as the root, since bind casts the root view itself rather than searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout seekbarContainer;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSeparator;

  private FwLivestreamPlayerViewSeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSeekBar seekbar, @NonNull ConstraintLayout seekbarContainer,
      @NonNull TextView tvDuration, @NonNull TextView tvProgress, @NonNull TextView tvSeparator) {
    this.rootView = rootView;
    this.seekbar = seekbar;
    this.seekbarContainer = seekbarContainer;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
    this.tvSeparator = tvSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the view itself when asked; passing true with a null parent fails at addView.
   */
  @NonNull
  public static FwLivestreamPlayerViewSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_livestream_player__view_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewSeekbarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this labelled block on the first null, leaving id set to the
    // lookup that failed; for example, with the seekbar present but tv_duration absent, the error
    // names tv_duration and the later ids are never checked.
    missingId: {
      id = R.id.seekbar;
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here rather than the
      // missing-view error.
      ConstraintLayout seekbarContainer = (ConstraintLayout) rootView;

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_separator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      return new FwLivestreamPlayerViewSeekbarBinding((ConstraintLayout) rootView, seekbar,
          seekbarContainer, tvDuration, tvProgress, tvSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
